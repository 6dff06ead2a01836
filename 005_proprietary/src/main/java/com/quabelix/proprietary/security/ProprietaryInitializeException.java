/*
 * Exceptions raised when the proprietary data fails to initialise. The factories map a failed
 * system, module or web-module lookup to its error kind. error() wraps any other throwable,
 * keeping the kind when it is already a ProprietaryException.
 */
package com.quabelix.proprietary.security;

public class ProprietaryInitializeException extends ProprietaryException {
    public ProprietaryInitializeException(ProprietaryErrorKind aKind, String message) {
        // The message shows the kind's ordinal, not its name, so MODULE_NOT_FOUND gives "9 - ..."
        // and reordering the enum changes these numbers; a null aKind throws NullPointerException
        // here.
        super(aKind, String.format("Erro ao inicializar proprietária: %d - %s", aKind.ordinal(), message), null);
    }

    public static ProprietaryInitializeException systemNotFound(String module, int customerCode, String customerName) {
        return new ProprietaryInitializeException(
            ProprietaryErrorKind.SYSTEM_NOT_FOUND, ProprietaryExceptionHelper.invalidModuleMessage(module, customerCode, customerName, false)
        );
    }

    public static ProprietaryInitializeException moduleNotFound(String module, int customerCode, String customerName) {
        return new ProprietaryInitializeException(
            ProprietaryErrorKind.MODULE_NOT_FOUND, ProprietaryExceptionHelper.invalidModuleMessage(module, customerCode, customerName, false)
        );
    }

    public static ProprietaryInitializeException webModuleNotFound(String module, int customerCode, String customerName) {
        return new ProprietaryInitializeException(
            ProprietaryErrorKind.WEB_MODULE_NOT_FOUND, ProprietaryExceptionHelper.invalidModuleMessage(module, customerCode, customerName, true)
        );
    }

    /**
     * Non-proprietary throwables fall back to UNDEFINED, and a throwable without a message yields
     * the text "null".
     */
    public static ProprietaryInitializeException error(Throwable e) {
        final ProprietaryErrorKind kind = e instanceof ProprietaryException
            ? ((ProprietaryException)e).getKind()
            : ProprietaryErrorKind.UNDEFINED;
        return new ProprietaryInitializeException(kind, e.getMessage());
    }
}
