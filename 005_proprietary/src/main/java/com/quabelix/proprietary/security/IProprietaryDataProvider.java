/*
 * Supplies the file name, a new Stream, environment flags and the date source.
 */
package com.quabelix.proprietary.security;

import com.quabelix.proprietary.io.Stream;

public interface IProprietaryDataProvider {
	String getFileName();

	Stream newStream();

	boolean isSeniorOffice();

	boolean isWeb();

	IDateProvider getDateProvider();

	boolean isTestInstance();
}
