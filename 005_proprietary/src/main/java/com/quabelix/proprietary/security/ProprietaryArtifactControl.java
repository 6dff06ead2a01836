/*
 * Holds artifacts in insertion order and serves them by position or by id. The loader adds each
 * artifact with addItem, and callers see them only through the read-only interface.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.List;

final class ProprietaryArtifactControl implements IProprietaryArtifactControl {
	private List<ProprietaryArtifact> items = new ArrayList<>();

	public ProprietaryArtifactControl() {
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public final IProprietaryArtifact getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public final IProprietaryArtifact getArtifact(String artifactId) {
		// Linear scan in insertion order; with duplicate ids the first one added wins, and no
		// match returns null.
		for (ProprietaryArtifact item : this.items) {
			if (item.getId().equals(artifactId)) {
				return item;
			}
		}

		return null;
	}

	final void addItem(ProprietaryArtifact item) {
		this.items.add(item);
	}
}
