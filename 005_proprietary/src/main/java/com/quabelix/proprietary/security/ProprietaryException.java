package com.quabelix.proprietary.security;

public class ProprietaryException extends RuntimeException {
    private final ProprietaryErrorKind kind;

    public ProprietaryException(ProprietaryErrorKind aKind, String aMessage, Throwable aCause) {
        super(aMessage, aCause);
        // A null kind is stored as UNDEFINED, so getKind never returns null.
        kind = aKind == null ? ProprietaryErrorKind.UNDEFINED : aKind;
    }

    public ProprietaryException(IProprietaryData aData, String aMessage, Throwable aCause) {
        this(ProprietaryErrorKind.UNDEFINED, aMessage, aCause);
    }

    /**
     * Retorna o tipo de erro que deu origem à exception da propritária.
     * @return o tipo de erro que deu origem à exception da propritária.
     */
    public final ProprietaryErrorKind getKind() {
        return kind;
    }
}
