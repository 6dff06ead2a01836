/*
 * Stream read failure, always of kind UNDEFINED, with a fixed prefix before the text.
 */
package com.quabelix.proprietary.security;

public class ProprietaryStreamReadException extends ProprietaryException {
    public ProprietaryStreamReadException(String message) {
        super(ProprietaryErrorKind.UNDEFINED, String.format("Erro ao ler sequência de dados: %s", message), null);
    }
}
