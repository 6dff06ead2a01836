/*
 * One database entry: owning system code, id, type and a password.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryDatabase {
	int getSystemCode();

	String getDatabaseID();

	ProprietaryDatabaseType getPropDatabaseType();

	String getPiracyPassword();
}
