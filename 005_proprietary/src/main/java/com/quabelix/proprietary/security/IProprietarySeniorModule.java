/*
 * Versioned module variant that adds main and user quantities.
 */
package com.quabelix.proprietary.security;

public interface IProprietarySeniorModule extends IProprietaryBaseSeniorModule {
	int getMainQuantity();

	int getUserQuantity();
}
