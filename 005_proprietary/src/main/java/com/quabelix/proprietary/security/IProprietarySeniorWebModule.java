/*
 * Versioned web module variant with three instance limits and a mustValidate flag.
 */
package com.quabelix.proprietary.security;

public interface IProprietarySeniorWebModule extends IProprietaryBaseSeniorModule {
	int getMaxWebInstances();

	int getMaxAgeInstances();

	int getMaxSidInstances();

	boolean mustValidate();
}
