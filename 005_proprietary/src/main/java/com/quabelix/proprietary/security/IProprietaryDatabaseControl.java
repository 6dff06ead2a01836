/*
 * Database entries by position, and newItem to create one for a system.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryDatabaseControl {
	int getCount();

	IProprietaryDatabase getItem(int index);

	IProprietaryDatabase newItem(int systemCode, String databaseID);
}
