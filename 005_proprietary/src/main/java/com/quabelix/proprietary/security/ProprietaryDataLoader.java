/*
 * Builds a ProprietaryData from a stream; the base loader reads the common part and calls
 * loadExtendedData for the customer fields.
 */
package com.quabelix.proprietary.security;

import com.quabelix.proprietary.io.Stream;

final class ProprietaryDataLoader extends ProprietaryBaseDataLoader
{
	protected ProprietaryData load(Stream reader, IProprietaryDataProvider dataProvider)
	{
		ProprietaryData result = new ProprietaryData(dataProvider);
		loadFromStream(reader, result, dataProvider);
		return result;
	}	

	@Override
	protected void loadExtendedData(IProprietaryBaseData aPropBaseData, ProprietaryStreamReader aReader)
	{
		ProprietaryData propData = (ProprietaryData)aPropBaseData;
		// Fields must be read in exactly this order, numbered in the trailing comments, and each
		// size argument must match what the file stores for that field.
		propData.setTipIns(aReader.readByte()); // 0
		propData.setMarEmp(aReader.readStr(ProprietaryDataSize.TWO_BYTES)); // 1
		propData.setNumCgc(aReader.readStr(ProprietaryDataSize.ONE_BYTE)); // 2
		propData.setEndEmp(aReader.readStr(ProprietaryDataSize.TWO_BYTES)); // 3
		propData.setCplEnd(aReader.readStr(ProprietaryDataSize.TWO_BYTES)); // 4
		propData.setNomBai(aReader.readStr(ProprietaryDataSize.TWO_BYTES)); // 5
		propData.setNomCid(aReader.readStr(ProprietaryDataSize.TWO_BYTES)); // 6
		propData.setCodCep(aReader.readStr(ProprietaryDataSize.ONE_BYTE)); // 7
		propData.setSigEst(aReader.readStr(ProprietaryDataSize.ONE_BYTE)); // 8
		// Files below version 5 hold no renegotiation date, so it is set to the empty date and
		// nothing is read; from version 5 a date follows the state field.
		if (propData.getVersion() < 5)
			propData.setRenegotiationDate(DateTimeHelper.EMPTY_LOCAL_DATE);
		else
			propData.setRenegotiationDate(aReader.readDate());
	}
}
