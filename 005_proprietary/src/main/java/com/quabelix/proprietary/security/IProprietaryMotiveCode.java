/*
 * A motive code: numeric code, exception type and text description.
 */
package com.quabelix.proprietary.security;

public interface IProprietaryMotiveCode {
	int getCode();

	ProprietaryModuleExceptionType getExceptionType();

	String getDescription();
}
