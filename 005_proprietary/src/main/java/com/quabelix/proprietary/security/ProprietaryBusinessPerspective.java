package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

/**
 * This class represents a business perspective artifact from a proprietary file.
 *
 */
final class ProprietaryBusinessPerspective implements
	IProprietaryBusinessPerspective {
	private final IDateProvider dateProvider;
	private boolean active;
	private LocalDate validityDate = DateTimeHelper.EMPTY_LOCAL_DATE;

	/**
	 * Constructor.
	 *
	 * @param dateProvider
	 *            Service that supplies date information.
	 */
	public ProprietaryBusinessPerspective(final IDateProvider dateProvider) {
		this.dateProvider = dateProvider;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.quabelix.proprietary.security.IProprietaryBusinessPerspective#
	 * isActive()
	 */
	@Override
	public final boolean isActive() {
		// True while active and today is not after validityDate. On the validity date itself the
		// result is still true.
		if (active && !dateProvider.now().isAfter(validityDate)) {
			return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.quabelix.proprietary.security.IProprietaryBusinessPerspective#
	 * getValidityDate()
	 */
	@Override
	public final LocalDate getValidityDate() {
		return validityDate;
	}

	/**
	 * Sets if the business perspective is active.
	 *
	 * @param active
	 *            If the business perspective is active
	 */
	final void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * Sets the validity date of the business perspective.
	 *
	 * @param validityDate
	 *            The validity date of the business perspective.
	 */
	final void setValidityDate(final LocalDate validityDate) {
		this.validityDate = validityDate;
	}

	/**
	 * Generates the data for password.
	 * 
	 * This method is invoked ProprietaryBaseData.
	 * 
	 * @see ProprietaryBaseData
	 * 
	 * @return The data to be used to calculate password.
	 */
	final String genPasswordData() {
		// Only the active flag feeds the password. The validity date does not.
		return String.format("%d", ByteUtil.ord(active));
	}
}
