/*
 * Workflow settings of a system: active flag, license type, flow limit, contract kind and
 * validity.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IProprietaryWorkflow {
	boolean isActive();

	ProprietaryWorkflowLicenseType getLicense();

	int getMaxFlows();

	ProprietaryContractKind getContractKind();

	LocalDate getContractValidityDate();
}
