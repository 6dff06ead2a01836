/*
 * Motive codes reachable by position or by code, with newItem adding another.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryMotiveCodeControl {
	int getCount();

	IProprietaryMotiveCode getItem(int index);

	IProprietaryMotiveCode newItem();

	IProprietaryMotiveCode getItemByCode(int code);
}
