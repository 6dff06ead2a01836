/*
 * Keeps the systems loaded from the proprietary file in insertion order, together with a flag that
 * marks whether a generated item was added. Systems add themselves through addItem from their own
 * constructor. getSystem scans the list and returns the first system with the code, or null.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da Classe <class>ImovelSistemas</class>.
 */
public final class ProprietarySystemControl implements IProprietarySystemControl {

	private IProprietaryBaseData owner;
	private List<ProprietarySystem> items;
	/**
	 * Set to true by the loader once it appends the code-zero system, which is built in memory
	 * rather than read from the file.
	 */
	private boolean hasDynamicItem;

	public ProprietarySystemControl(IProprietaryBaseData owner) {
		this.owner = owner;
		this.items = new ArrayList<ProprietarySystem>();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public IProprietaryBaseData getOwner() {
		return this.owner;
	}

	@Override
	public final ProprietarySystem getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public final IProprietarySystem getSystem(int code) {
		for (IProprietarySystem prop : this.items) {
			if (prop.getCode() == code) {
				return prop;
			}
		}
		return null;
	}

	@Override
	public boolean hasDynamicItem() { return this.hasDynamicItem; }

	/**
	 * Called from ProprietarySystem's constructor. The indexes used by getItem follow this
	 * insertion order.
	 */
	final void addItem(ProprietarySystem item) {
		this.items.add(item);
	}
	
	final void setHasDynamicItem(boolean hasDynamicItem) { this.hasDynamicItem = hasDynamicItem; }
}
