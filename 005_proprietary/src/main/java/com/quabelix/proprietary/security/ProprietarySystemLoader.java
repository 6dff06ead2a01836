/*
 * Builds a ProprietarySystemControl from a reader whose header is already loaded. The system table
 * is read at the reader's current position, so the caller must place the reader there first. The
 * loader then seeks the module table and attaches each module to its system. Both tables share one
 * layout: a 4-byte count, an index of entries whose field widths come from the header, then
 * records addressed by offsets counted from the first byte after the index. After the systems read
 * from the file, it appends a code-zero system built from fixed values and marks the control as
 * having a dynamic item.
 */
package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

final class ProprietarySystemLoader implements IProprietaryLoader<ProprietarySystemControl> {

    /**
     * Supplies the demonstration and test-contract flags, the file version and the motive codes
     * used while loading modules.
     */
    private ProprietaryBaseData owner;
    private final IDateProvider dateProvider;

    public ProprietarySystemLoader(final ProprietaryBaseData propBaseData, final IDateProvider dateProvider) {
        this.owner = propBaseData;
        this.dateProvider = dateProvider;
    }

    @Override
    public ProprietarySystemControl load(ProprietaryStreamReader reader) {
        final ProprietarySystemControl control = new ProprietarySystemControl(this.owner);
        // Stays false until the code-zero system is appended at the end of system loading.
        control.setHasDynamicItem(false);
        // Carrega Sistemas
        this.loadFromStream_LoadSystems(control, reader);
        // Carrega Modulos
        if (reader.search(ProprietaryStreamSearchOption.MODULE_TABLE)) {
            // Modules are loaded after systems because each module finds its system by code in
            // this control.
            this.loadFromStream_LoadModules(control, reader);
        }
        return control;
    }

    /**
     * Carrega os sistemas do arquivo proprietário.
     *
     * @param control
     *            Referencia da lista de sistemas dentro da instancia.
     * @param reader
     *            Leitor de dados do arquivo proprietário.
     */
    final void loadFromStream_LoadSystems(final ProprietarySystemControl control, final ProprietaryStreamReader reader) {
        final int count = reader.readInt();
        // Rejects the count before the index array is allocated.
        checkCount(count, reader);
        final PropSystemIndexItem[] index = new PropSystemIndexItem[count];
        for (int i = 0; i < count; i++) {
            index[i] = new PropSystemIndexItem();
            // Both field widths come from the header, so the size of one index entry depends on
            // the file.
            index[i].systemCode = reader.readSystemCode();
            index[i].position = reader.readSystemPos();
        }
        // Record offsets in the index are counted from here, the first byte after the index.
        final int basePosition = reader.getPosition();
        for (int i = 0; i < count; i++) {
            // Each record begins with a 2-byte offset to a pair of 2-byte offsets (perspective,
            // workflow), all counted from the record start. Example: base 100 and index position
            // 20 put the record at 120; if its first word is 10, the perspective offset is read at
            // 130 and the workflow offset at 132.
            final int systemBasePosition = basePosition + index[i].position;
            reader.setPosition(systemBasePosition);
            final short systemIndexPosition = reader.readWord();
            // The words are read as unsigned, so offsets range from 0 to 65535.
            reader.setPosition(systemBasePosition + ByteUtil.unsigned(systemIndexPosition));
            final short perspectPosition = reader.readWord();
            final short workflowPosition = reader.readWord();
            // Returns to just after the leading word, where the user quantity and start date are
            // stored.
            reader.setPosition(systemBasePosition + 2);
            //Sistema
            final ProprietarySystem system = new ProprietarySystem(this.dateProvider, control);
            system.setCode(index[i].systemCode);
            system.setUserQuantity(reader.readQuantity());
            system.setUserControlStart(reader.readDate());
            //Perspectiva
            if (ByteUtil.unsigned(perspectPosition) > 0) {
                reader.setPosition(systemBasePosition + ByteUtil.unsigned(perspectPosition));
                system.getBusinessPerspective().setActive(reader.readBool());
                system.getBusinessPerspective().setValidityDate(reader.readDate());
            }
            //Workflow
            if (ByteUtil.unsigned(workflowPosition) > 0) {
                reader.setPosition(systemBasePosition + ByteUtil.unsigned(workflowPosition));
                // The cast holds because ProprietarySystem returns the ProprietaryWorkflow it
                // created itself.
                final ProprietaryWorkflow workflow = (ProprietaryWorkflow) system.getWorkflow();
                workflow.setActive(reader.readBool());
                // The byte is used as an unsigned ordinal of the enum. A value at or above the
                // constant count throws ArrayIndexOutOfBoundsException.
                workflow.setLicense(ProprietaryWorkflowLicenseType.values()[ByteUtil.unsigned(reader.readByte())]);
                // Read as a fixed 4-byte int, not with a header size.
                workflow.setMaxFlows(reader.readInt());
                workflow.setContractKind(ProprietaryContractKind.values()[ByteUtil.unsigned(reader.readByte())]);
                workflow.setContractValidityDate(reader.readDate());
            }
        }
        //Cria um sistema com código zero
        final ProprietarySystem system = new ProprietarySystem(this.dateProvider, control);
        system.setCode(0);
        system.setUserQuantity(100);
        system.setUserControlStart(DateTimeHelper.EMPTY_LOCAL_DATE);
        //Empresaris
        final ProprietaryBusinessPerspective businessPerspective = system.getBusinessPerspective();
        businessPerspective.setActive(true);
        // Validity is 365 days after the date provider's current date at load time, so it is
        // recalculated on every load.
        businessPerspective.setValidityDate(this.dateProvider.now().plusDays(365));
        //WorkFlow
        final ProprietaryWorkflow workflow = (ProprietaryWorkflow) system.getWorkflow();
        workflow.setActive(true);
        workflow.setLicense(ProprietaryWorkflowLicenseType.DEVELOPER);
        workflow.setMaxFlows(9999);
        workflow.setContractKind(ProprietaryContractKind.NORMAL);
        workflow.setContractValidityDate(this.dateProvider.now().plusDays(365));
        control.setHasDynamicItem(true);
    }

    /**
     * Carrega os modulos do sistema do arquivo proprietário.
     *
     * @param control
     *            Referencia da lista de sistemas dentro da instancia.
     * @param reader
     *            Leitor de dados do arquivo proprietário.
     */
    final void loadFromStream_LoadModules(IProprietarySystemControl control, ProprietaryStreamReader reader) {
        // Carrega a tabela de módulos.
        final int count = reader.readInt();
        // Same bound as for the system index: the count may not exceed the bytes left.
        checkCount(count, reader);
        final PropModuleIndexItem[] index = new PropModuleIndexItem[count];
        for (int i = 0; i < count; i++) {
            index[i] = new PropModuleIndexItem();
            index[i].systemCode = reader.readSystemCode();
            index[i].moduleCode = reader.readModuleCode();
            // The kind is a single raw byte in the index, not a header-sized field.
            index[i].moduleKind = reader.readByte();
            index[i].position = reader.readModulePos();
        }
        // Module record offsets are counted from the first byte after the module index.
        final int basePosition = reader.getPosition();
        // Preenche a tabela de módulos.
        ProprietaryBaseModule module = null;
        for (int i = 0; i < count; i++) {
            final ProprietarySystem system = (ProprietarySystem) control.getSystem(index[i].systemCode);
            // A module that points to a system code not loaded above stops the whole load.
            if (system == null) {
                throw new ProprietaryStreamReadException(String.format("O sistema %d não foi encontrado.", index[i].systemCode));
            }
            // Criar o tipo de módulo conforme a informação
            switch (ProprietaryModuleKind.values()[ByteUtil.unsigned(index[i].moduleKind)]) {
                case SENIOR_G5:
                case SENIOR_G6:
                    module = new ProprietarySeniorModule(this.dateProvider, system);
                    break;
                case SENIOR_WEB_G5:
                    module = new ProprietarySeniorWebModule(this.dateProvider, system);
                    break;
                case INTEGRATION:
                    module = new ProprietaryIntegrationModule(this.dateProvider, system);
                    break;
                case CONTAINER:
                    module = new ProprietaryContainerModule(this.dateProvider, system);
                    break;
                default:
                    // Other kinds create no module, so their record is never visited, and the
                    // later instanceof checks are false for null.
                    module = null;
                    break;
            }
            if (module != null) {
                reader.setPosition(basePosition + index[i].position);
                module.setCode(index[i].moduleCode);
                // The name's length prefix is one byte, so a name holds at most 255 bytes.
                module.setName(reader.readStr(ProprietaryDataSize.ONE_BYTE));
                module.setActive(reader.readBool());
                module.setContractKind(ProprietaryContractKind.values()[ByteUtil.unsigned(reader.readByte())]);
                module.setContractStartDate(reader.readDate());
                module.setContractValidityDate(reader.readDate());
                module.setInvoicementStartDate(reader.readDate());
                // The contract kind read from the file is overridden here, and demonstration takes
                // precedence over test contract. The byte was still read, so the position stays in
                // step with the record.
                if (this.owner.isDemonstration()) {
                    module.setContractKind(ProprietaryContractKind.DEMO);
                } else if (this.owner.isTestContract()) {
                    module.setContractKind(ProprietaryContractKind.TEST);
                }
                // These blocks follow the field order in the record: the shared version fields,
                // then the subtype quantities, then the motive code. Reordering them would misread
                // every later field.
                if (module instanceof ProprietaryBaseSeniorModule) {
                    final ProprietaryBaseSeniorModule customModule = (ProprietaryBaseSeniorModule) module;
                    final IModuleVersion version = reader.readVersion();
                    customModule.setVersion(version);
                    customModule.setCanUpdate(reader.readBool());
                    customModule.setCanCustomize(reader.readBool());
                }
                if (module instanceof ProprietarySeniorModule) {
                    final ProprietarySeniorModule seniorModule = (ProprietarySeniorModule) module;
                    // Records which of the two kinds that share this class the module came from.
                    seniorModule.setModuleKind(ProprietaryModuleKind.values()[ByteUtil.unsigned(index[i].moduleKind)]);
                    seniorModule.setMainQuantity(reader.readQuantity());
                    seniorModule.setUserQuantity(reader.readQuantity());
                }
                if (module instanceof ProprietarySeniorWebModule) {
                    final ProprietarySeniorWebModule seniorWebModule = (ProprietarySeniorWebModule) module;
                    seniorWebModule.setMaxWebInstances(reader.readQuantity());
                    seniorWebModule.setMaxAgeInstances(reader.readQuantity());
                    seniorWebModule.setMaxSidInstances(reader.readQuantity());
                }
                if (module instanceof ProprietaryIntegrationModule) {
                    final ProprietaryIntegrationModule integrationModule = (ProprietaryIntegrationModule) module;
                    integrationModule.setQuantity(reader.readQuantity());
                }
                //Motivo do contrato
                final int code = reader.readInt();
                module.setMotiveCode(this.owner.getMotiveCodes().getItemByCode(code));
            }
            if (module instanceof ProprietaryBaseSeniorModule) {
                final ProprietaryBaseSeniorModule customSeniorModule = (ProprietaryBaseSeniorModule) module;
                // The platform byte follows the motive code only from file version 9. Older files
                // get a fixed constant, and no byte is read.
                if (this.owner.getVersion() >= 9) {
                    customSeniorModule.setModulePlataformUsed(
                            ProprietaryModulePlataform.values()[ByteUtil.unsigned(reader.readByte())]);
                } else {
                    customSeniorModule.setModulePlataformUsed(ProprietaryModulePlataform.DELPHI);
                }
            }
            if (module instanceof ProprietaryContainerModule) {
                // A container reads its own data after the motive code. Files older than version
                // 10 cannot contain this kind, so the load fails.
                if (this.owner.getVersion() >= 10) {
                    final ProprietaryContainerModule container = (ProprietaryContainerModule) module;
                    container.load(reader);
                } else {
                    throw new ProprietaryStreamReadException("Tipo de módulo não existente na versão do arquivo.");
                }
            }            
        }
    }

    /**
     * Verifica se a quantidade de itens do índice cabe nos dados restantes.
     */
    private static void checkCount(final int count, final ProprietaryStreamReader reader) {
        // Every index entry takes at least one byte, so any larger count is impossible. Example:
        // size 500 at position 480 allows at most 20 entries.
        if (count < 0 || count > reader.getSize() - reader.getPosition()) {
            throw new ProprietaryStreamReadException("Tamanho excedido.");
        }
    }

    /**
     * Item do índice de módulos no arquivo proprietário.
     */
    private static class PropModuleIndexItem {
        int systemCode;
        int moduleCode;
        /**
         * Raw byte, read as an unsigned ordinal of ProprietaryModuleKind.
         */
        byte moduleKind;
        /**
         * Offset counted from the first byte after the module index.
         */
        int position;
    }

    /**
     * Item do índice de sistemas no arquivo proprietário.
     */
    private static class PropSystemIndexItem {

        int systemCode;
        /**
         * Offset counted from the first byte after the system index.
         */
        int position;
    }
}
