/*
 * Declaration order defines the stored byte value of each type.
 */
package com.quabelix.proprietary.security;

public enum ProprietaryDatabaseType
{
	DEMO,
	TEST,
	PRODUCTION,
	HISTORIC
}
