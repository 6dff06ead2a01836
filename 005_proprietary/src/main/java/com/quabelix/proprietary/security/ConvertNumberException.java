/*
 * Exception for failed number conversions; it passes null proprietary data.
 */
package com.quabelix.proprietary.security;

public class ConvertNumberException extends ProprietaryException {
	public ConvertNumberException(String message, Throwable cause) {
		super((IProprietaryData) null, message, cause);
	}
}
