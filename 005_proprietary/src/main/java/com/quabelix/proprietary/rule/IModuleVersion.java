/*
 * Read-only view of a module version: four short numbers, a letter and a beta flag.
 */
package com.quabelix.proprietary.rule;

public interface IModuleVersion 
{
	short getEnvironment();
	short getInnovation();
	short getBase();
	short getBuild();
	
	String getLetter();
	boolean isBeta();
	
}
