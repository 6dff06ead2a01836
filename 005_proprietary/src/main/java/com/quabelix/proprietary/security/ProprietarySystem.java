/*
 * Holds one licensed system read from the proprietary file: its code, user quantity, user-control
 * start date, its modules, and a business perspective and workflow, both built with the shared
 * date provider. The constructor registers the new instance with its owning control, so creating
 * one is enough to list it there. Lookups by module code or by name scan the list in order and
 * return null when nothing matches. genPasswordData joins the system code with the perspective and
 * workflow data.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Implementação da lista de UsoModulo de um sistema.
 */
public final class ProprietarySystem implements IProprietarySystem {
	/**
	 * Passed to the perspective and workflow built in the constructor, and returned to package
	 * code through getDateProvider.
	 */
	private final IDateProvider dateProvider;
	
	private ProprietarySystemControl owner;
	private ProprietaryWorkflow workflow;
	private int code;
	private int userQuantity;
	private LocalDate userControlStart;
	private List<ProprietaryBaseModule> modules;
	private ProprietaryBusinessPerspective businessPerspective;

	public ProprietarySystem(IDateProvider dateProvider, ProprietarySystemControl owner) {
		this.dateProvider = dateProvider;
		this.owner = owner;
		this.modules = new ArrayList<ProprietaryBaseModule>();
		this.businessPerspective = new ProprietaryBusinessPerspective(dateProvider);
		this.workflow = new ProprietaryWorkflow(dateProvider);
		// Adds this instance to the owner's list during construction, while the code is still 0.
		// Adding it to the owner again would list it twice.
		this.owner.addItem(this);
	}
	
	final IDateProvider getDateProvider() { return this.dateProvider; }

	@Override
	public final int getCount() {
		return this.modules.size();
	}

	@Override
	public final ProprietaryBaseModule getItem(int index) {
		return this.modules.get(index);
	}

	public final void addModule(ProprietaryBaseModule module) {
		this.modules.add(module);
	}

	/**
	 * The code is zero-padded to at least two digits: code 7 gives "07", while 123 prints in full
	 * as "123".
	 */
	final String genPasswordData() {
		return String.format("%02d%s%s",
				this.code,
				this.businessPerspective.genPasswordData(),
				this.workflow.genPasswordData());
	}

	@Override
	public final IProprietaryBaseModule getModule(int moduleCode) {
		// Returns the first module with the code. Later modules with the same code cannot be
		// reached through this method.
		for (IProprietaryBaseModule prop : this.modules) {
			if (prop.getCode() == moduleCode) {
				return prop;
			}
		}
		return null;
	}

	@Override
	public final IProprietaryBaseModule getModuleByName(String name) {
		for (IProprietaryBaseModule prop : this.modules) {
			// The match is exact and case-sensitive. getName() is called on each module until one
			// matches.
			if (prop.getName().equals(name)) {
				return prop;
			}
		}
		return null;
	}

	@Override
	public final int getCode() {
		return this.code;
	}

	@Override
	public final int getUserQuantity() {
		return this.userQuantity;
	}

	@Override
	public final LocalDate getUserControlStart() {
		return this.userControlStart;
	}

	@Override
	public final ProprietaryBusinessPerspective getBusinessPerspective() {
		return this.businessPerspective;
	}

	@Override
	public final IProprietaryWorkflow getWorkflow() {
		return this.workflow;
	}

	@Override
	public final IProprietarySystemControl getOwner() {
		return this.owner;
	}

	final void setCode(int code) {
		this.code = code;
	}

	final void setUserQuantity(int userQuantity) {
		this.userQuantity = userQuantity;
	}

	final void setUserControlStart(LocalDate userControlStart) {
		this.userControlStart = userControlStart;
	}
}
