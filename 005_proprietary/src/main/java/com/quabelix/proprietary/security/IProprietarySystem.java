/*
 * A system: its modules by position, code or name, its code, user quantity and user control start
 * date, its business perspective and workflow, and the control that holds it.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public interface IProprietarySystem {
	int getCount();

	IProprietaryBaseModule getItem(int index);

	IProprietaryBaseModule getModule(int moduleCode);

	IProprietaryBaseModule getModuleByName(String moduleName);

	int getCode();

	int getUserQuantity();

	LocalDate getUserControlStart();

	IProprietaryBusinessPerspective getBusinessPerspective();

	IProprietaryWorkflow getWorkflow();

	IProprietarySystemControl getOwner();
}
