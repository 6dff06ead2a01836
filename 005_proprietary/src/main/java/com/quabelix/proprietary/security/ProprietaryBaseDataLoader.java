package com.quabelix.proprietary.security;

import br.com.quabelix.asas.rtpropsecurity.TPropSecurity;

import com.quabelix.proprietary.io.Stream;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.mutable.MutableInt;

/**
 * This class represents a data loader from a proprietary file.
 *
 */
class ProprietaryBaseDataLoader {

	/**
	 * Load the informations for this base data.
	 * @param stream the Stream object with the proprietary files content.
	 * @param propBaseData The base data to load the informations.
	 * @param dataProvider the class responsible for providing data to process proprietary files.
	 */
	protected final void
	    loadFromStream(final Stream stream,
	                   final ProprietaryBaseData propBaseData,
	                   final IProprietaryDataProvider dataProvider) {
		// MutableInt lets loadStreamHeader hand back both the data offset and the data size
		// through its parameters.
		final MutableInt dataPos = new MutableInt();
		final MutableInt dataSize = new MutableInt();

		// Clears the previous controls and the cached password before anything is read, so
		// reloading a used instance starts from empty.
		propBaseData.init();
		final byte[] data =
		    loadFileHeader(stream, propBaseData, dataProvider, dataPos, dataSize);
		final ProprietaryStreamReader reader =
		    new ProprietaryStreamReaderImpl(data);
		loadPropData(propBaseData, dataPos, reader);
	}

	/**
	 * Load the file header and the decrypted data, checking its hash.
	 * @param stream the Stream object with the proprietary files content.
	 * @param propBaseData The base data to load the informations.
	 * @param dataProvider the class responsible for providing data to process proprietary files.
	 * @param dataPos position to begin the data.
	 * @param dataSize the data size.
	 * @return the decrypted data
	 */
	protected final static byte[] loadFileHeader(final Stream stream,
	                                             final ProprietaryBaseData propBaseData,
	                                             final IProprietaryDataProvider dataProvider,
	                                             final MutableInt dataPos,
	                                             final MutableInt dataSize) {
		// The hash is five 32-bit words (20 bytes), stored right after the encrypted block.
		final long[] hash = new long[5];

		loadStreamHeader(stream, propBaseData, dataProvider, dataPos, dataSize);

		try {
			// The hash sits at dataPos + dataSize. It is read first, then the stream goes back to
			// dataPos. Any failure while seeking or reading is reported as an invalid hash.
			stream.setPosition(dataPos.intValue() + dataSize.intValue());

			final byte[] h = new byte[hash.length * 4];

			stream.readBuffer(h, h.length);

			for (int i = 0; i < hash.length; i++) {
				final int j = i * 4;

				// Each word is built from four bytes in the order ByteUtil.asInt takes them.
				// Widening to unsigned long keeps words with the high bit set non-negative.
				hash[i] =
				    ByteUtil.unsigned(ByteUtil.asInt(h[j], h[j + 1], h[j + 2], h[j + 3]));
			}

			stream.setPosition(dataPos.intValue());
		} catch (final Throwable ex) {
			throw ProprietaryExceptionHelper.invalidHash();
		}

		byte[] data = new byte[dataSize.intValue()];
		stream.readBuffer(data, dataSize.intValue());

		// The key is the file ID read by loadStreamHeader, so the header must be loaded before
		// this step.
		data =
		    TPropSecurity.strongDecrypt(data, propBaseData.getFileIdAsByteArray());

		// The hash is checked against the decrypted bytes, not the stored ones.
		if (!TPropSecurity.sameHash(hash, TPropSecurity.hash(data))) {
			throw ProprietaryExceptionHelper.invalidHash();
		}

		return data;
	}

	/**
	 * Load the stream header.
	 * @param stream the Stream object with the proprietary files content.
	 * @param propBaseData The base data to load the informations.
	 * @param dataProvider the class responsible for providing data to process proprietary files.
	 * @param dataPos position to begin the data.
	 * @param dataSize the data size.
	 */
	protected final static void
	    loadStreamHeader(final Stream stream,
	                     final ProprietaryBaseData propBaseData,
	                     final IProprietaryDataProvider dataProvider,
	                     final MutableInt dataPos,
	                     final MutableInt dataSize) {
		propBaseData.setVersion(stream.readInt());

		final short size = stream.readShort();
		// The ID length is read as an unsigned short, allowing up to 65535 bytes.
		final byte[] bytes = new byte[ByteUtil.unsigned(size)];

		stream.readBuffer(bytes, ByteUtil.unsigned(size));

		propBaseData.setFileID(bytes);
		dataPos.setValue(stream.readInt());
		dataSize.setValue(stream.readInt());

		// The version is checked only after the ID, offset and size have been read. Files below
		// version 4 are rejected.
		if (propBaseData.getVersion() < 4) {
			throw new ProprietaryFileLoadException(ProprietaryErrorKind.FILE_IS_TOO_OLD,
			                                       dataProvider.getFileName(),
			                                       "O arquivo é muito antigo e necessita ser atualizado.",
			                                       null);
		}

		// Records the stream offset of the stored password before reading it.
		propBaseData.setPasswordPosition(stream.getPosition());
		final byte[] storedPassword = new byte[TPropSecurity.propPasswordLength()];
		stream.readBuffer(storedPassword, TPropSecurity.propPasswordLength());
		propBaseData.setStoredPassword(storedPassword);

		// A stored password that is blank after trimming is kept as an empty array.
		if (ProprietaryUtil.byteArrayToString(propBaseData.getStoredPassword()).trim().equals("")) {
			propBaseData.setStoredPassword(ArrayUtils.EMPTY_BYTE_ARRAY);
		}

		// The following fields depend on the file version: the error code is present from version
		// 5 and the data-changed flag from version 7, in that order after the password.
		if (propBaseData.getVersion() < 5) {
			propBaseData.setErrorCode(0);
		} else {
			final int errorCodePosition = stream.getPosition();
			stream.setPosition(errorCodePosition);
			propBaseData.setErrorCode(stream.readInt());
		}

		if (propBaseData.getVersion() < 7) {
			propBaseData.setDataChanged(false);
		} else {
			propBaseData.setDataChanged(stream.readBoolean());
		}
	}

	/**
	 * Loads the proprietary data.
	 * @param propData base data
	 * @param dataPos the position where the data starts.
	 * @param reader the ProprietaryStreamReader to read the proprietary file data.
	 */
	protected final void loadPropData(final ProprietaryBaseData propData,
	                                  final MutableInt dataPos,
	                                  final ProprietaryStreamReader reader) {
		// From here on, dataPos refers to a position in the decrypted buffer, just after its
		// header.
		reader.loadHeader();
		dataPos.setValue(reader.getPosition());
		// The ID inside the encrypted data must match the ID in the clear header.
		if (!reader.readStr().equals(propData.getFileId())) {
			throw ProprietaryExceptionHelper.invalidId();
		}
		propData.setFileGenerationDate(reader.readDate());
		propData.setFileGenerationTime(reader.readTime());
		propData.setFileValidityDate(reader.readDate());
		propData.setFileNeedUpdateDate(reader.readDate());
		propData.setFileToTest(reader.readBool());
		// A test-only file stops the load here unless the provider check in this condition holds.
		if (propData.isFileToTest() && !propData.getDataProvider().isSeniorOffice()) {
			throw ProprietaryExceptionHelper.fileJustForTest();
		}

		// The stored offset is 1-based and counted from dataPos. For example, dataPos 10 and a
		// stored value of 50 give position 59.
		final int exDataPos = dataPos.intValue() - 1 + reader.readInt();

		propData.setCustomerCode(reader.readInt());
		propData.setCustomerName(reader.readStr());
		propData.setDemonstration(reader.readBool());

		// The test contract flag is stored from version 6 on.
		if (propData.getVersion() > 5) {
			propData.setTestContract(reader.readBool());
		} else {
			propData.setTestContract(false);
		}

		// Jumps to the extended data and skips any bytes between the customer fields and that
		// offset.
		reader.setPosition(exDataPos);

		loadExtendedData(propData, reader);

		// Each section is located by search rather than by a fixed position. A section that is
		// absent leaves the empty control created by init().
		if ((propData.getVersion() > 7)
		    && reader.search(ProprietaryStreamSearchOption.MOTIVE_CODES)) {
			final ProprietaryMotiveCodeLoader loader =
			    new ProprietaryMotiveCodeLoader();

			propData.setMotiveCodes(loader.load(reader));
		}

		if (reader.search(ProprietaryStreamSearchOption.SYSTEM_TABLE)) {
			final ProprietarySystemLoader loader =
			    new ProprietarySystemLoader(propData, propData.getDateProvider());

			propData.setSystems(loader.load(reader));
		}

		if (reader.search(ProprietaryStreamSearchOption.DATABASE_TABLE)) {
			final ProprietaryDatabaseLoader loader = new ProprietaryDatabaseLoader();

			propData.setDatabases(loader.load(reader));
		}

		if ((propData.getVersion() > 2)
		    && reader.search(ProprietaryStreamSearchOption.ARTIFACT_TABLE)) {
			final ProprietaryArtifactLoader loader =
			    new ProprietaryArtifactLoader(propData.getDateProvider());

			propData.setArtifacts(loader.load(reader));
		}
	}

	/**
	 * Loads the extended data, if present.
	 * @param propData base data
	 * @param reader the ProprietaryStreamReader to read the proprietary file data.
	 */
	protected void loadExtendedData(final IProprietaryBaseData propData,
	                                final ProprietaryStreamReader reader) {

	}

}
