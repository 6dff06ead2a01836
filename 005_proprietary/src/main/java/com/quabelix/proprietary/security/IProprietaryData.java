/*
 * Full read view over the base data. It adds lookups of a system by code and of modules by system
 * code plus module code or name. Each module variant has its own getter. There is a check for a
 * system's business perspective, customer record fields and a renegotiation date.
 */
package com.quabelix.proprietary.security;

import java.util.EnumSet;

import org.joda.time.LocalDate;

public interface IProprietaryData extends IProprietaryBaseData {
	IProprietarySystem getSystem(int systemCode);

	IProprietarySeniorModule getModule(int systemCode, int moduleCode);

	IProprietarySeniorWebModule getWebModule(int systemCode, int moduleCode);

	IProprietarySeniorModule getG6Module(int systemCode, int moduleCode);

	IProprietaryIntegrationModule getIntegrationModule(int systemCode, int moduleCode);

	boolean hasBusinessPerspective(int systemCode);

	/**
	 * The EnumSet lets the caller pass the module kinds the name lookup should consider.
	 */
	IProprietaryBaseModule getModuleByName(int systemCode, String moduleName, EnumSet<ProprietaryModuleKind> moduleKinds);

	IProprietarySeniorModule getModuleByName(int systemCode, String moduleName);

	byte getTipIns();

	String getMarEmp();

	String getNumCgc();

	String getEndEmp();

	String getCplEnd();

	String getNomBai();

	String getNomCid();

	String getCodCep();

	String getSigEst();

	LocalDate getRenegotiationDate();
}
