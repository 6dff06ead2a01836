/*
 * Artifacts reachable by position from zero up to getCount, or by id.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryArtifactControl {
	IProprietaryArtifact getArtifact(String id);

	int getCount();

	IProprietaryArtifact getItem(int index);
}
