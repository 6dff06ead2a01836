package com.quabelix.proprietary.security;

/**
 * Integration module. Its only extra state is the connection quantity, and its kind is always
 * INTEGRATION.
 */
final class ProprietaryIntegrationModule
extends ProprietaryBaseModule
implements IProprietaryIntegrationModule {
    //#region Constructor
    public ProprietaryIntegrationModule(IDateProvider aDateProvider, ProprietarySystem aOwner) {
        super(aDateProvider, aOwner);
    }
    //#endregion

    private int quantity;

    //#region Assign
    @Override
    protected void assign(ProprietaryBaseModule source) {
        // Base fields are copied first. quantity is copied only from another integration module;
        // otherwise it keeps its current value.
        super.assign(source);
        if (source instanceof ProprietaryIntegrationModule) {
            // copiar dados dos campos específicos
            final ProprietaryIntegrationModule src = (ProprietaryIntegrationModule)source;
            this.quantity = src.quantity;
        }
    }
    //#endregion

    @Override
    public ProprietaryModuleKind getModuleKind() {
        return ProprietaryModuleKind.INTEGRATION;
    }
    
    @Override
    public final int getQuantity() {
        return quantity;
    }

    /**
     * Define a quantidade de conexões com a módulo de este objeto representa.
     * Este método é de uso interno da propritária. Não utilizar este método.
     * @param aQuantity a quantidade de conexões com a módulo de este objeto representa.
     */
    final void setQuantity(int aQuantity) {
        quantity = aQuantity;
    }
}
