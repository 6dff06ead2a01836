package com.quabelix.proprietary.security;

import java.util.EnumSet;

import org.joda.time.LocalDate;

/**
 * Implementa uma estrutura de dados para o sistema de proteção de proprietário (região VRS).
 */
public final class ProprietaryData extends ProprietaryBaseData implements IProprietaryData
{
	/**
	 * The empty set is the marker for "any kind" in getModuleByName.
	 */
	private static final EnumSet<ProprietaryModuleKind> KIND_ANY_MODULE = EnumSet.noneOf(ProprietaryModuleKind.class);
	
	public ProprietaryData(IProprietaryDataProvider aDataProvider)
	{
		super(aDataProvider);
	}
	
	ProprietaryData(IProprietaryDataProvider aDataProvider, AbstractProprietaryReloader aReloader)
	{
		super(aDataProvider, aReloader);
	}	
	
	/**
	 * Retorna um sistema G5 ou G6 do proprietário.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @return Retorna o sistema solicitado.
	 */
	@Override
	public final IProprietarySystem getSystem(int systemCode)
	{
		this.getReloader().reloadIfNeeded();
		return this.getSystems().getSystem(systemCode);
	}
	
	/**
	 * Retorna um módulo do tipo Senior G5 do proprietário.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @param moduleCode Código do módulo que está sendo solicitado.
	 * @return Retorna o módulo solicitado. Caso não exista o sistema <i>systemCode</i> ou o módulo <i>moduleCode</i>, 
	 * retorna nulo. 
	 */
	@Override
	public final ProprietarySeniorModule getModule(int systemCode, int moduleCode)
	{
		this.getReloader().reloadIfNeeded();
		// Returns null when the module exists but has another kind, so null does not prove the
		// code is missing.
		return (ProprietarySeniorModule)getBaseModule(systemCode, moduleCode, 
			ProprietaryModuleKind.SENIOR_G5);
	}
	
	/**
	 * Retorna um módulo do tipo Senior Web G5 do proprietário.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @param moduleCode Código do módulo que está sendo solicitado.
	 * @return Retorna o módulo solicitado. Caso não exista o sistema <i>systemCode</i> ou o módulo <i>moduleCode</i>, 
	 * retorna nulo. 
	 */
	@Override
	public final ProprietarySeniorWebModule getWebModule(int systemCode, int moduleCode)
	{
		this.getReloader().reloadIfNeeded();
		return (ProprietarySeniorWebModule)getBaseModule(systemCode, moduleCode, 
			ProprietaryModuleKind.SENIOR_WEB_G5);
	}

	/**
	 * Retorna um módulo do tipo Senior G6 do proprietário.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @param moduleCode Código do módulo que está sendo solicitado.
	 * @return Retorna o módulo solicitado. Caso não exista o sistema <i>systemCode</i> ou o módulo <i>moduleCode</i>, 
	 * retorna nulo. 
	 */
	@Override
	public final ProprietarySeniorModule getG6Module(int systemCode, int moduleCode)
	{
		this.getReloader().reloadIfNeeded();
		return (ProprietarySeniorModule)getBaseModule(systemCode, moduleCode, 
				ProprietaryModuleKind.SENIOR_G6);
	}

	/**
	 * Retorna um módulo de integração do proprietário.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @param moduleCode Código do módulo que está sendo solicitado.
	 * @return Retorna o módulo solicitado. Caso não exista o sistema <i>systemCode</i> ou o módulo <i>moduleCode</i>, 
	 * retorna nulo. 
	 */
	@Override
	public final ProprietaryIntegrationModule getIntegrationModule(int systemCode, int moduleCode)
	{
		this.getReloader().reloadIfNeeded();
		return (ProprietaryIntegrationModule)getBaseModule(systemCode, moduleCode,
			ProprietaryModuleKind.INTEGRATION);
	}
	
	private final IProprietaryBaseModule getBaseModule(int systemCode, int moduleCode, ProprietaryModuleKind aModuleKind)
	{
		// getSystem also triggers reloadIfNeeded.
		IProprietarySystem propSystem = getSystem(systemCode);
		if (propSystem != null)
		{
			IProprietaryBaseModule result = propSystem.getModule(moduleCode);
			if ((result != null) && (result.getModuleKind() == aModuleKind))
				return result;
		}
		return null;
	}
	
	/**
	 * Indica se um sistema do proprietário tem a perspectiva de negócios ativada.
	 * @param systemCode Código do sistema que está sendo solicitado.
	 * @return Retorna se a perspectiva de negócios está ativa para o sistema <i>systemCode</i>.
	 */
	@Override
	public final boolean hasBusinessPerspective(int systemCode)
	{
		this.getReloader().reloadIfNeeded();
		IProprietarySystem system = this.getSystem(systemCode);
		// An unknown system counts as having no business perspective.
		return (system == null) ? false : system.getBusinessPerspective().isActive();
	}

	/**
	 * Retorna o primeiro módulo encontrado G5 com o nome passado via parâmetro.
	 * @param systemCode Código do sistema G5 que será pesquisado.
	 * @param moduleName Nome do módulo.
	 * @return Primeiro módulo encontrado com o nome passado por parâmetro. Retorna nulo caso não exista o módulo.
	 */
	@Override
	public final ProprietarySeniorModule getModuleByName(int systemCode, String moduleName)
	{
		this.getReloader().reloadIfNeeded();
		return (ProprietarySeniorModule)this.getModuleByName(systemCode, moduleName, 
			EnumSet.of(ProprietaryModuleKind.SENIOR_G5));
	}
	
	/**
	 * Retorna o primeiro módulo encontrado de um dos tipos desejados com o nome passado via parâmetro.
	 * @param systemCode Código do sistema G5 ou de integração que será pesquisado.
	 * @param moduleName Nome do módulo.
	 * @param aModuleKinds Tipos de módulos desejados; um conjunto vazio aceita qualquer tipo.
	 * @return Primeiro módulo encontrado com o <i>nome</i> passado por parâmetro. Retorna nulo caso não exista o módulo.
	 */
	@Override
	public final IProprietaryBaseModule getModuleByName(int systemCode, String moduleName,
		EnumSet<ProprietaryModuleKind> aModuleKinds)
	{
		this.getReloader().reloadIfNeeded();
		IProprietarySystem system = this.getSystems().getSystem(systemCode);
		if (system != null)
		{
			for(int i = 0; i < system.getCount(); i++)
			{
				IProprietaryBaseModule result = system.getItem(i);
				// Matches the first module in item order whose name equals exactly, case included.
				// An empty kind set accepts every kind, and a null set throws.
				if ((aModuleKinds.equals(KIND_ANY_MODULE) || aModuleKinds.contains(result.getModuleKind()))
						&& result.getName().equals(moduleName))
				{
					return result; 
				}
			}					
		}
		return null;
	}	
	
	private byte tipIns;
	
	/** Revenda ou Cliente Final. */
	@Override
	public final byte getTipIns()
	{
		// Every getter reloads first, so values reflect the latest loaded file. The strings are ""
		// and renegotiationDate is null until a load sets them.
		this.getReloader().reloadIfNeeded();
		return this.tipIns;
	}
	
	private String marEmp = "";
	
	/** Marca da revenda/cliente final. */
	@Override
	public final String getMarEmp()
	{
		this.getReloader().reloadIfNeeded();
		return this.marEmp;
	}

	private String numCgc = "";
	
	/** Número do CNPJ. */
	@Override
	public final String getNumCgc()
	{
		this.getReloader().reloadIfNeeded();
		return this.numCgc;
	}
	
	private String endEmp = "";
	
	/** Endereço da empresa revenda cliente final. */
	@Override
	public final String getEndEmp()
	{
		this.getReloader().reloadIfNeeded();
		return this.endEmp;
	}
	
	private String cplEnd = "";
	
	/** Complemento do endereço da empresa revenda/cliente final. */
	@Override
	public final String getCplEnd()
	{
		this.getReloader().reloadIfNeeded();
		return this.cplEnd;
	}
	
	private String nomBai = "";
	
	/** Bairro da empresa revenda/cliente final. */
	@Override
	public final String getNomBai()
	{
		this.getReloader().reloadIfNeeded();
		return this.nomBai;
	}
	
	private String nomCid = "";
	
	/** Nome da cidade da empresa revenda/cliente final. */
	@Override
	public final String getNomCid()
	{
		this.getReloader().reloadIfNeeded();
		return this.nomCid;
	}
	
	private String codCep = "";
	
	/** CEP da empresa revenda/cliente final. */
	@Override
	public final String getCodCep()
	{
		this.getReloader().reloadIfNeeded();
		return this.codCep;
	}
	
	private String sigEst = "";
	
	/** Sigla do estado da empresa revenda/cliente final. */
	@Override
	public final String getSigEst()
	{
		this.getReloader().reloadIfNeeded();
		return this.sigEst;
	}

	private LocalDate renegotiationDate;
	
	/**Data de renegociação do contrato.*/
	@Override
	public final LocalDate getRenegotiationDate()
	{		
		this.getReloader().reloadIfNeeded();
		return this.renegotiationDate;
	}
	
	final void setTipIns(byte tipIns) { this.tipIns = tipIns; }
	
	final void setMarEmp(String marEmp) { this.marEmp = marEmp; }
	
	final void setNumCgc(String numCgc) { this.numCgc = numCgc; }
	
	final void setEndEmp(String endEmp) { this.endEmp = endEmp; }

	final void setCplEnd(String cplEnd) { this.cplEnd = cplEnd; }

	final void setNomBai(String nomBai) { this.nomBai = nomBai;	}

	final void setNomCid(String nomCid) { this.nomCid = nomCid; }

	final void setCodCep(String codCep) { this.codCep = codCep; }

	final void setSigEst(String sigEst) { this.sigEst = sigEst;	}	
	
	final void setRenegotiationDate(LocalDate aRenegotiationDate) { this.renegotiationDate = aRenegotiationDate; }

	
}
