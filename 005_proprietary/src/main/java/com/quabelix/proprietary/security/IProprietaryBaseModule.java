/*
 * Common read view of a module inside a system: its kind, code, name, owning system, motive code,
 * contract kind and dates, and flags for state. Checks cover the evaluation period, being out of
 * date and expiry within a given number of days.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IProprietaryBaseModule {
	boolean isActive();

	ProprietaryModuleKind getModuleKind();

	ProprietaryContractKind getContractKind();

	boolean isLUT();

	boolean isEducational();

	boolean isDemonstration();

	boolean isTest();

	boolean isImplantation();

	boolean inEvaluationPeriod();

	boolean outOfDate();

	int willExpire(int days);

	IProprietarySystem getOwner();

	int getCode();

	IProprietaryMotiveCode getMotiveCode();

	String getName();

	LocalDate getContractStartDate();

	LocalDate getContractValidityDate();

	LocalDate getInvoicementStartDate();

	LocalDate getRenegotiationDate();

	boolean isDynamic();
}
