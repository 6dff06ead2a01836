/*
 * Module carrying a stored kind plus main and user quantities. These are set through
 * package-private setters while loading and copied field by field in assign.
 */
package com.quabelix.proprietary.security;

/**
 * Módulo Senior.
 */
public class ProprietarySeniorModule
	extends ProprietaryBaseSeniorModule
	implements IProprietarySeniorModule {
	//#region Constructor
	public ProprietarySeniorModule(IDateProvider aDateProvider, IProprietarySystem aOwner) {
		super(aDateProvider, aOwner);
	}

	//#endregion

	private ProprietaryModuleKind moduleKind = ProprietaryModuleKind.SENIOR_G5;
	private int mainQuantity;
	private int userQuantity;
	
	//#region Assign
	@Override
	protected void assign(ProprietaryBaseModule source) {
		// The base fields are copied first. The three specific fields are copied only when the
		// source is also this type; otherwise they keep their current values.
		super.assign(source);
		if (source instanceof ProprietarySeniorModule) {
			// copiar dados dos campos específicos
			final ProprietarySeniorModule src = (ProprietarySeniorModule)source;
			this.moduleKind		= src.moduleKind;
			this.mainQuantity 	= src.mainQuantity;
			this.userQuantity 	= src.userQuantity;
		}
	}

	//#endregion

	@Override
	public ProprietaryModuleKind getModuleKind() {
		// Unlike the web and integration modules, the kind here is stored, so it returns whatever
		// setModuleKind last set.
		return moduleKind;
	}
	
	@Override
	public int getMainQuantity() {
		return mainQuantity;
	}
	
	@Override
	public int getUserQuantity() {
		return userQuantity;
	}

	/**
	 * Declared final, unlike the two quantity setters, which subclasses may override.
	 */
	final void setModuleKind(ProprietaryModuleKind aModuleKind) {
		moduleKind = aModuleKind;
	}
	
	void setMainQuantity(int aMainQuantity) {
		mainQuantity = aMainQuantity;
	}

	void setUserQuantity(int aUserQuantity) {
		userQuantity = aUserQuantity;
	}
}
