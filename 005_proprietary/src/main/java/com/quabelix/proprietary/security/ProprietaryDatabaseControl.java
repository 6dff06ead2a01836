/*
 * Keeps the list of databases; the loader appends full records through addItem, while newItem
 * appends an entry with only system code and ID set.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementa um container para informa??o de banco de dados.
 */
public class ProprietaryDatabaseControl implements IProprietaryDatabaseControl
{
	private List<ProprietaryDatabase> items = new ArrayList<ProprietaryDatabase>();
	
	@Override
	public int getCount()
	{
		return this.items.size();
	}	
	
	@Override
	public final ProprietaryDatabase getItem(int index)
	{
		return this.items.get(index);
	}
	
	/**
	 * The returned object still has a null type and empty password until its setters are called.
	 */
	@Override
	public final ProprietaryDatabase newItem(int systemCode, String databaseID)
	{
		ProprietaryDatabase result = new ProprietaryDatabase();
		result.setSystemCode(systemCode);
		result.setDatabaseID(databaseID);
		this.items.add(result);
		return result;
	}

	final void addItem(ProprietaryDatabase propDatabase) { this.items.add(propDatabase); }
}
