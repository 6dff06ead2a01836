/*
 * Mutable artifact record that ProprietaryArtifactLoader fills through package-private setters in
 * file order, then hands to ProprietaryArtifactControl. The injected IDateProvider makes the
 * active state depend on today's date. isActive reads the date provider each time, so the same
 * object can report active one day and inactive the next.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

final class ProprietaryArtifact implements IProprietaryArtifact {
	private final IDateProvider dateProvider;
	/**
	 * Starts empty rather than null, so getArtifact in the control can call equals on an artifact
	 * whose id was never set.
	 */
	private String id = "";
	private boolean active;
	private ProprietaryContractKind contractKind;
	private LocalDate contractValidity;
	private LocalDate contractStart;
	private LocalDate invoicementStart;

	public ProprietaryArtifact(IDateProvider dateProvider) {
		// NORMAL stays the kind until the loader sets one from the file.
		this.contractKind = ProprietaryContractKind.NORMAL;
		this.dateProvider = dateProvider;
	}

	@Override
	public final boolean isActive() {
		// Once the validity date has passed, the flag is switched off and stays off until
		// setActive is called again. A validity that is the shared empty-date constant is skipped.
		// Example: validity 2020-01-10 with now 2020-01-11 turns active to false.
		if (this.active && this.contractValidity != DateTimeHelper.EMPTY_LOCAL_DATE && this.contractValidity
				.isBefore(this.dateProvider.now())) {
			this.active = false;
		}

		return this.active;
	}

	@Override
	public final ProprietaryArtifactControl getOwner() {
		return null;
	}

	@Override
	public final String getId() {
		return this.id;
	}

	@Override
	public final ProprietaryContractKind getContractKind() {
		return this.contractKind;
	}

	@Override
	public final LocalDate getContractValidity() {
		return this.contractValidity;
	}

	@Override
	public final LocalDate getContractStart() {
		return this.contractStart;
	}

	@Override
	public final LocalDate getInvoicementStart() {
		return this.invoicementStart;
	}

	/**
	 * Package-private so only code in this package, such as the loader, can change the record.
	 */
	final void setId(String id) {
		this.id = id;
	}

	final void setActive(boolean active) {
		this.active = active;
	}

	final void setContractKind(ProprietaryContractKind contractKind) {
		this.contractKind = contractKind;
	}

	final void setContractValidity(LocalDate contractValidity) {
		this.contractValidity = contractValidity;
	}

	final void setContractStart(LocalDate contractStart) {
		this.contractStart = contractStart;
	}

	final void setInvoicementStart(LocalDate invoicementStart) {
		this.invoicementStart = invoicementStart;
	}
}
