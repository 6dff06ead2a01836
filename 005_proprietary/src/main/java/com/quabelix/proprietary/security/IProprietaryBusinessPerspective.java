/*
 * Per-system business perspective: an active flag and a validity date.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IProprietaryBusinessPerspective {
	boolean isActive();

	LocalDate getValidityDate();
}
