/*
 * Read view of one artifact record: its id, owner, active flag, contract kind and contract start,
 * validity and invoicement dates.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IProprietaryArtifact {
	boolean isActive();

	ProprietaryArtifactControl getOwner();

	String getId();

	ProprietaryContractKind getContractKind();

	LocalDate getContractValidity();

	LocalDate getContractStart();

	LocalDate getInvoicementStart();
}
