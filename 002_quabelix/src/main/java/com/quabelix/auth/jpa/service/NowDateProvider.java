/*
 * Supplies today's calendar date, read from the system clock in the default time zone, through
 * IDateProvider.
 */
package com.quabelix.auth.jpa.service;

import com.quabelix.proprietary.security.IDateProvider;

import org.joda.time.LocalDate;

public class NowDateProvider implements IDateProvider {

	public static IDateProvider INSTANCE = new NowDateProvider();

	@Override
	public LocalDate now() {
		return new LocalDate();
	}

}
