/*
 * Holds a workflow licence state: an active flag, the licence type, a maximum flow count, the
 * contract kind and a contract end date. Package code fills it through the setters, and callers
 * read it through the interface getters. isActive turns the flag off for good once the injected
 * date provider reports a day after the contract date. After that, later calls stay false even if
 * the date goes back. genPasswordData packs the active flag and the licence type into a short
 * string.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

final class ProprietaryWorkflow implements IProprietaryWorkflow {
    private final IDateProvider dateProvider;
    private boolean active;
    private ProprietaryWorkflowLicenseType license = ProprietaryWorkflowLicenseType.RUNTIME;
    private int maxFlows;
    /**
     * EMPTY_LOCAL_DATE means no end date. isActive tests it with !=, so only this same instance
     * counts as unlimited; an equal but separate date would still expire.
     */
    private LocalDate contractValidityDate = DateTimeHelper.EMPTY_LOCAL_DATE;
    private ProprietaryContractKind contractKind = ProprietaryContractKind.NORMAL;

    public ProprietaryWorkflow(IDateProvider dateProvider) {
        this.dateProvider = dateProvider;
    }
    
    /* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryWorkflow#isActive()
	 */
    @Override
	public final boolean isActive() {
        // The check clears the stored field itself and does not just return false. Expiry
        // therefore sticks until setActive(true) is called again.
        if (this.active && (this.contractValidityDate != DateTimeHelper.EMPTY_LOCAL_DATE)
                && this.dateProvider.now().isAfter(this.contractValidityDate)) {
            this.active = false;
        }
        return this.active;
    }
    /* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryWorkflow#getLicense()
	 */
    @Override
	public final ProprietaryWorkflowLicenseType getLicense() {
        return this.license;
    }
    /* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryWorkflow#getMaxFlows()
	 */
    @Override
	public final int getMaxFlows() {
        return this.maxFlows;
    }
    /* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryWorkflow#getContractKind()
	 */
    @Override
	public final ProprietaryContractKind getContractKind() {
        return this.contractKind;
    }
    /* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryWorkflow#getContractValidityDate()
	 */
    @Override
	public final LocalDate getContractValidityDate() {
        return this.contractValidityDate;
    }

    final void setActive(boolean active) {
        this.active = active;
    }
    final void setLicense(ProprietaryWorkflowLicenseType license) {
        this.license = license;
    }
    final void setMaxFlows(int maxFlows) {
        this.maxFlows = maxFlows;
    }
    final void setContractValidityDate( LocalDate contractValidityDate) {
        this.contractValidityDate = contractValidityDate;
    }
    final void setContractKind( ProprietaryContractKind contractKind) {
        this.contractKind = contractKind;
    }
    final String genPasswordData() {
        // The licence ordinal is written in hex, at least one digit wide, after the decimal value
        // ByteUtil.ord gives for the flag. RUNTIME adds 0 and DEVELOPER adds 1.
        return String.format("%d%1X", Byte.valueOf(ByteUtil.ord(this.active)), this.license.ordinal());
    }
}
