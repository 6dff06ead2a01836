package com.quabelix.proprietary.security;

/**
 * Senior G5 web module. Its kind is always SENIOR_WEB_G5, and it holds limits for WebAgent
 * sessions, simultaneous Delphi ages and SID sessions.
 */
class ProprietarySeniorWebModule 
extends ProprietaryBaseSeniorModule
implements IProprietarySeniorWebModule {
    //#region Constructor
    public ProprietarySeniorWebModule(IDateProvider aDateProvider, ProprietarySystem aOwner) {
        super(aDateProvider, aOwner);
    }
    //#endregion

    private int maxWebInstances;
    private int maxAgeInstances;
    private int maxSidInstances;
    /**
     * Defaults to true until the loader calls setMustValidate.
     */
    private boolean mustValidate = true;

    //#region Assign
    @Override
    protected void assign(ProprietaryBaseModule source) {
        super.assign(source);
        // Base fields are copied first. The three limits come only from another web module.
        // mustValidate is not copied, so the target keeps its own flag.
        if (source instanceof ProprietarySeniorWebModule) {
            // copiar dados dos campos específicos
            final ProprietarySeniorWebModule src = (ProprietarySeniorWebModule)source;
            this.maxWebInstances = src.maxWebInstances;
            this.maxAgeInstances = src.maxAgeInstances;
            this.maxSidInstances = src.maxSidInstances;
        }
    }
    //#endregion

    @Override
    public ProprietaryModuleKind getModuleKind() {
        return ProprietaryModuleKind.SENIOR_WEB_G5;
    }

    @Override
    public final int getMaxWebInstances() {
        return maxWebInstances;
    }

    @Override
    public final int getMaxAgeInstances() {
        return maxAgeInstances;
    }

    @Override
    public final int getMaxSidInstances() {
        return maxSidInstances;
    }

    @Override
    public final boolean mustValidate() {
        // True unless the loader cleared it. When true, the module is checked against the credits
        // of its matching Senior G5 module when the connection is created.
        return mustValidate;
    }

    /**
     * Define o número máximo de sessões WebAgents com este módulo.
     * Este método é de uso interno da propritária. Não utilizar este método.
     * @param aMaxWebInstances o número máximo de sessões WebAgents com este módulo.
     */
    final void setMaxWebInstances(int aMaxWebInstances) {
        maxWebInstances = aMaxWebInstances;
    }

    /**
     * Define o máximo de idades de sistemas Delphi utilizadas ao mesmo tempo.
     * Este método é de uso interno da propritária. Não utilizar este método.
     * @param aMaxAgeInstances a quantidade de idades de sistemas Delphi utilizadas ao mesmo tempo.
     */
    final void setMaxAgeInstances(int aMaxAgeInstances) {
        maxAgeInstances = aMaxAgeInstances;
    }

    /**
     * Define a quantidade máxima de sessões SID utilizadas ao mesmo tempo.
     * Este método é de uso interno da propritária. Não utilizar este método.
     * @param aMaxSidInstances quantidade máxima de sessões SID utilizadas ao mesmo tempo.
     */
    final void setMaxSidInstances(int aMaxSidInstances) {
        maxSidInstances = aMaxSidInstances;
    }

    /**
     * Define se este objeto representa um módulo <code>Senior G5 WEB</code> que deve validar a propritária e as conexões ao mesmo tempo.
     * Este módulo consome créitos na conexão por meio do módulo <code>Senior G5</code> correspondente, e deve ser validado no
     * momento da criação da conexão de acordo com os créditos disponíveis.
     * Este método é de uso interno da propritária. Não utilizar este método.
     * @param aMustValidate <code>true</code> caso o Módulo deva ser validado assim que a conexão é criada; <code>false</code> caso
     * contrário.
     */
    final void setMustValidate(boolean aMustValidate) {
        mustValidate = aMustValidate;
    }
}
