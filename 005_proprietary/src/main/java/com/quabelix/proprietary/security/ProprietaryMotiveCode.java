package com.quabelix.proprietary.security;

/**
 * A motive code filled by ProprietaryMotiveCodeLoader. Its setters are package-private, so outside
 * code can only read it.
 */
final class ProprietaryMotiveCode implements IProprietaryMotiveCode {

    private int code;
    /**
     * Until the loader sets them, the description is empty and the type is IGNORE_LOAD.
     */
    private String description = "";
    private ProprietaryModuleExceptionType exceptionType = ProprietaryModuleExceptionType.IGNORE_LOAD;

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final ProprietaryModuleExceptionType getExceptionType() {
        return exceptionType;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    /**
     * Define o código do motivo. Este método é de uso interno da proprietária.
     * Não utilizar este método diretamente.
     * @param aCode o valor do código do motivo.
     */
    final void setCode(int aCode) {
        code = aCode;
    }

    /**
     * Define a descrição do motivo. Este método é de uso interno da proprietária.
     * Não utilizar este método diretamente.
     * @param aDescription o valor da descrição do motivo.
     */
    final void setDescription(String aDescription) {
        description = aDescription;
    }

    /**
     * Define o tipo do motivo. Este método é de uso interno da proprietária.
     * Não utilizar este método diretamente.
     * @param aExceptionType o valor do tipo do motivo.
     */
    final void setExceptionType(ProprietaryModuleExceptionType aExceptionType) {
        exceptionType = aExceptionType;
    }
}
