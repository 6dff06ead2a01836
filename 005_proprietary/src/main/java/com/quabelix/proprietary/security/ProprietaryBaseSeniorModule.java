package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

import java.util.EnumSet;

/**
 * This class represents a Senior module from a proprietary file.
 * This base module is for internal use only.
 * 
 *
 */
abstract class ProprietaryBaseSeniorModule extends ProprietaryBaseModule
		implements IProprietaryBaseSeniorModule {
	/**
	 * version stays null until setVersion is called, and the platform defaults to DELPHI.
	 */
	private IModuleVersion version;
	private boolean canUpdate;
	private boolean canCustomize;
	private ProprietaryModulePlataform modulePlataformUsed = ProprietaryModulePlataform.DELPHI;

	/**
	 * Constructor.
	 * 
	 * @param dateProvider
	 *            Service that supplies date information.
	 * @param owner
	 *            The module owner.
	 */
	public ProprietaryBaseSeniorModule(final IDateProvider dateProvider,
			final IProprietarySystem owner) {
		super(dateProvider, owner);
	}	

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseSeniorModule#canCustomize()
	 */
	@Override
	public boolean canCustomize() {
		return canCustomize;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseSeniorModule#canExecute(com.quabelix.proprietary.rule.IModuleVersion)
	 */
	@Override
	public boolean canExecute(final IModuleVersion moduleVersion) {
		// Refuses only an inactive module whose licensed version compares at 1 or more against the
		// requested one, ignoring letter and beta. An active module can always execute.
		if (!isActive()
				&& ProprietaryUtil.compareVersions(version, moduleVersion,
						EnumSet.of(ModuleVersionComparisonFlag.IGNORE_LETTER,
								ModuleVersionComparisonFlag.IGNORE_BETA)) >= 1) {
			return false;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseSeniorModule#canUpdate()
	 */
	@Override
	public boolean canUpdate() {
		return canUpdate;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.ProprietaryBaseModule#assign(com.quabelix.proprietary.security.ProprietaryBaseModule)
	 */
	@Override
	protected void assign(final ProprietaryBaseModule source) {
		// Base fields are copied first. The extra fields are copied only from a source of this
		// type; otherwise they keep their current values.
		super.assign(source);

		if (source instanceof ProprietaryBaseSeniorModule) {
			final ProprietaryBaseSeniorModule src = (ProprietaryBaseSeniorModule) source;

			version = src.version;
			canUpdate = src.canUpdate;
			canCustomize = src.canCustomize;
			modulePlataformUsed = src.modulePlataformUsed;
		}
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseSeniorModule#getVersion()
	 */
	@Override
	public final IModuleVersion getVersion() {
		return version;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseSeniorModule#getModulePlataformUsed()
	 */
	@Override
	public final ProprietaryModulePlataform getModulePlataformUsed() {
		return modulePlataformUsed;
	}

	/**
	 * Set the attribute if the module can be updated.
	 * @param canUpdate The canUpdate attribute.
	 */
	final void setCanUpdate(final boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	/**
	 * Set the attribute if the user can customize the module.
	 * @param canCustomize The canCustomize attribute.
	 */
	final void setCanCustomize(final boolean canCustomize) {
		this.canCustomize = canCustomize;
	}

	/**
	 * Set the module version.
	 * @param version The module version.
	 */
	final void setVersion(final IModuleVersion version) {
		this.version = version;
	}

	/**
	 * Set module plataform used.
	 * @param modulePlataformUsed module plataform used.
	 */
	final void setModulePlataformUsed(final ProprietaryModulePlataform modulePlataformUsed) {
		this.modulePlataformUsed = modulePlataformUsed;
	}

}
