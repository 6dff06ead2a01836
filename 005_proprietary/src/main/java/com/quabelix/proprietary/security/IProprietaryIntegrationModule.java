/*
 * Module variant that adds a quantity to the common module view.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryIntegrationModule extends IProprietaryBaseModule {
	int getQuantity();
}
