/*
 * Builds the validation exceptions raised while checking a protection file, each pairing one
 * ProprietaryErrorKind with a fixed Portuguese message. The module-related messages share the text
 * from invalidModuleMessage, which ProprietaryInitializeException also reuses, so a wording change
 * there affects both classes.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;

public final class ProprietaryExceptionHelper {

    /**
     * Appended as the closing line, after a CRLF, of the inactive-module, module-expiry and
     * error-code messages.
     */
    private static final String CONTACT_SENIOR_MESSAGE = "Contate seu distribuidor ou o atendimento da Senior.";

    public static final ProprietaryValidateException invalidHash() {
        return new ProprietaryValidateException(ProprietaryErrorKind.INVALID_HASH, "O arquivo está corrompido.");
    }

    public static final ProprietaryValidateException invalidId() {
        return new ProprietaryValidateException(ProprietaryErrorKind.INVALID_ID, "O arquivo está corrompido.");
    }

    public static final ProprietaryValidateException invalidPassword() {
        return new ProprietaryValidateException(ProprietaryErrorKind.INVALID_PASSWORD, "Senha do arquivo inválida.");
    }

    public static final ProprietaryValidateException fileIsTooOld() {
        return new ProprietaryValidateException(ProprietaryErrorKind.FILE_IS_TOO_OLD, "O arquivo está desatualizado.");
    }

    public static final ProprietaryValidateException fileIsOutOfDate() {
        return new ProprietaryValidateException(ProprietaryErrorKind.FILE_IS_OUT_OF_DATE, "A data de validade do arquivo expirou.");
    }

    public static final ProprietaryValidateException fileJustForTest() {
        return new ProprietaryValidateException(ProprietaryErrorKind.FILE_JUST_FOR_TEST, "Arquivo gerado para testes.");
    }

    public static final ProprietaryValidateException inactiveModule(String module, int custCode, String custName, boolean isModuleWeb) {
        return new ProprietaryValidateException(
            ProprietaryErrorKind.INACTIVE_MODULE, invalidModuleMessage(module, custCode, custName, isModuleWeb));
    }

    /**
     * Both dates are rendered with the yyyy-MM-dd pattern and placed on separate CRLF-separated
     * lines, giving four lines in all with the contact text last; a null date throws
     * NullPointerException before any exception is built.
     */
    public static final ProprietaryValidateException moduleIsOutOfDate(LocalDate validity, LocalDate now) {
        final String strValidity = validity.toString("yyyy-MM-dd");
        final String strNow = now.toString("yyyy-MM-dd");
        final String message = String.format(
            "A data de validade desta cópia expirou.%sData de validade: %s;%sData do servidor: %s.%s%s",
            "\r\n", strValidity, "\r\n", strNow, "\r\n", CONTACT_SENIOR_MESSAGE
        );
        return new ProprietaryValidateException(ProprietaryErrorKind.MODULE_IS_OUT_OF_DATE, message);
    }

    /**
     * Explicit argument indexes let the CRLF (%1$s) be reused between lines; with code 7 and
     * message "x" the middle lines read "Código do Erro: 7;" and "Motivo: x.".
     */
    public static final ProprietaryValidateException errorCodeException(int errorCode, String message) {
        final String fullMessage = String.format(
            "Foi identificado o seguinte código de erro na Proprietária.%1$sCódigo do Erro: %2$d;%1$sMotivo: %3$s.%1$s%4$s",
            "\r\n", errorCode, message, CONTACT_SENIOR_MESSAGE
        );
        return new ProprietaryValidateException(ProprietaryErrorKind.ERROR_CODE, fullMessage);
    }

    /**
     * When isWeb is true the module name is prefixed with "WEB ", so module "ABC", code 12 and
     * name "X" give 'O módulo WEB "ABC" não é válido para a empresa 12 - X.' followed by CRLF and
     * the contact line; a null module or name prints as "null".
     */
    public static String invalidModuleMessage(String module, int customerCode, String customerName, boolean isWeb) {
        final String web = isWeb ? "WEB " : "";
        return String.format("O módulo %s\"%s\" não é válido para a empresa %d - %s.\r\n%s",
            web, module, customerCode, customerName, CONTACT_SENIOR_MESSAGE);
    }
}
