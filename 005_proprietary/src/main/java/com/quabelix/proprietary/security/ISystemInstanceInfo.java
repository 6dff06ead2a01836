package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

/**
 * Interface to Proprietary allow check of systemCode and moduleCode of execute
 */
public interface ISystemInstanceInfo {

	/**
	 * Not -1 when instance belong to some System.
	 * @return A system code, -1 if not belong to system.
	 */
	int getSystemCode();

	/**
	 * Read together with getSystemCode. Unlike the system and web codes, no -1 meaning is given
	 * for it.
	 */
	int getModuleCode();

	/**
	 * Not null when instance belong to some System Module.
	 * @return Null or the module description.
	 */
	String getPropModuleDescription();

	/**
	 * Not -1 when instance belong to some Web Module.
	 * @return A valid Web Module Code or -1 when not belong to a Web Module
	 */
	int getWebModuleCode();

	/**
	 * Version to next SystemModule using Proprietary.
	 * @return A version to check for module rule.
	 */
	IModuleVersion getPropVersion();

	/**
	 * If is a instance defined on Technology Application.
	 * @return true if instance is defined on Technology Application.
	 */
	boolean isTechnologyApplication();

	/**
	 * If is a instance defined in proprietary.
	 * @return true if instance is defined in some module of proprietary.
	 */
	boolean existsInPropFile();
}
