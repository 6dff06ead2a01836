/*
 * Flags naming parts a module version comparison may ignore: letter, beta.
 */
package com.quabelix.proprietary.security;

public enum ModuleVersionComparisonFlag {
	IGNORE_LETTER, IGNORE_BETA;
}
