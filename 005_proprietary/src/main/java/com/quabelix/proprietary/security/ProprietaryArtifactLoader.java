/*
 * Reads an artifact section: a count, a table of offsets, then one record per offset. Each record
 * is an id string, a contract kind byte, three dates and an active flag, read in that fixed order.
 */
package com.quabelix.proprietary.security;

final class ProprietaryArtifactLoader implements IProprietaryLoader<ProprietaryArtifactControl> {
	private final IDateProvider dateProvider;

	public ProprietaryArtifactLoader(IDateProvider dateProvider) {
		this.dateProvider = dateProvider;
	}

	@Override
	public ProprietaryArtifactControl load(ProprietaryStreamReader streamReader) {
		ProprietaryArtifactControl control = new ProprietaryArtifactControl();
		int count = streamReader.readInt();
		int[] index = new int[count];

		for (int i = 0; i < count; i++) {
			index[i] = streamReader.readArtifactPos();
		}

		// Offsets are relative to the position right after the table. With a base of 100 and
		// offsets {0, 40}, records are read at 100 and 140, so records need not be stored in table
		// order.
		int pos = streamReader.getPosition();

		for (int i = 0; i < count; i++) {
			streamReader.setPosition(pos + index[i]);
			ProprietaryArtifact propArtifact = new ProprietaryArtifact(this.dateProvider);
			propArtifact.setId(streamReader.readStr());
			// The unsigned byte indexes the enum constants in declaration order; a value at or
			// beyond their count throws ArrayIndexOutOfBoundsException.
			propArtifact.setContractKind(
					ProprietaryContractKind.values()[ByteUtil.unsigned(streamReader.readByte())]);
			propArtifact.setContractValidity(streamReader.readDate());
			propArtifact.setContractStart(streamReader.readDate());
			propArtifact.setInvoicementStart(streamReader.readDate());
			propArtifact.setActive(streamReader.readBool());
			control.addItem(propArtifact);
		}

		return control;
	}
}
