/*
 * Module variant that adds a version, the platform in use, and checks for customizing, updating
 * and running.
 */
package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

public interface IProprietaryBaseSeniorModule extends IProprietaryBaseModule {
	boolean canCustomize();

	boolean canExecute(IModuleVersion version);

	boolean canUpdate();

	IModuleVersion getVersion();

	ProprietaryModulePlataform getModulePlataformUsed();
}
