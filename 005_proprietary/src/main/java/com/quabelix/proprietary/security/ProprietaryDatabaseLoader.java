/*
 * Reads an unsigned word count, then that many index entries of system code and offset, then each
 * record at its offset from the index end.
 */
package com.quabelix.proprietary.security;

final class ProprietaryDatabaseLoader implements IProprietaryLoader<ProprietaryDatabaseControl>
{
	private static class PropDatabaseIndexItem
	{
		int systemCode;
		int position;
	}
	
	@Override
	public ProprietaryDatabaseControl load(ProprietaryStreamReader reader)
	{
		ProprietaryDatabaseControl result = new ProprietaryDatabaseControl();
		
		int count = ByteUtil.unsigned(reader.readWord());
		PropDatabaseIndexItem[] index = new PropDatabaseIndexItem[count];
		
		// Carrega tabela de índice
		for(int i = 0; i < count; i++)
		{
			index[i] = new PropDatabaseIndexItem();
			index[i].systemCode = reader.readSystemCode();
			index[i].position = reader.readDatabasePos();
		}
		
		// Carrega tabela de dados
		int basePos = reader.getPosition();
		for(int i = 0; i < count; i++)
		{
			reader.setPosition(basePos + index[i].position);
			ProprietaryDatabase database = new ProprietaryDatabase();
			database.setSystemCode(index[i].systemCode);
			database.setDatabaseID(reader.readStr());
			// The byte is an ordinal of ProprietaryDatabaseType, so reordering that enum changes
			// how files decode; a value of 4 or more throws.
			database.setDatabaseType(ProprietaryDatabaseType.values()[ByteUtil.unsigned(reader.readByte())]);
			database.setPiracyPassword(reader.readStr());
			result.addItem(database);
		}
		return result;
	}

}
