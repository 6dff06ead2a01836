package com.quabelix.proprietary.security;

public class ProprietaryFileLoadException extends ProprietaryException {
    /**
     * Cria a exception para leitura do arquivo propritário.
     * @param aFileName o nome do arquivo que deu origem ao problema.
     * @param aCause a exception que deu origem à exception da Propritaria.
     */
    public ProprietaryFileLoadException(String aFileName, Throwable aCause) {
        // aCause must be non-null. A ProprietaryException cause passes on its kind, and any other
        // cause passes null, which becomes UNDEFINED. The motive is shown as "[class] message".
        this(
            aCause instanceof ProprietaryException ? ((ProprietaryException)aCause).getKind() : null,
            aFileName,
            String.format("[%s] %s", aCause.getClass().getName(), aCause.getMessage()),
            aCause
        );
    }

    public ProprietaryFileLoadException(
        ProprietaryErrorKind aKind, String aFileName, String aMotive, Throwable aCause
    ) {
        super(aKind, String.format("Não foi possível carregar o arquivo \"%s\":%s%s", aFileName, "\r\n", aMotive), aCause);
    }
}
