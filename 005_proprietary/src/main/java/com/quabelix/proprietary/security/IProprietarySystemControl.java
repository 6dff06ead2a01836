/*
 * Systems by position or by system code, their owning data, and a dynamic-item check.
 */
package com.quabelix.proprietary.security;

public interface IProprietarySystemControl {
	int getCount();

	IProprietaryBaseData getOwner();

	IProprietarySystem getItem(int index);

	IProprietarySystem getSystem(int systemCode);

	boolean hasDynamicItem();
}
