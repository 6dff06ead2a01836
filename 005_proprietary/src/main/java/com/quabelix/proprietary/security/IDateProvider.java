/*
 * Supplies today's date; ProprietaryArtifact checks contract validity against it.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IDateProvider {
	LocalDate now();
}
