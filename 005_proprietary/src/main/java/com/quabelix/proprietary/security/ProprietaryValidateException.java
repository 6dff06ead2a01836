/*
 * Validation failure whose message puts the error kind's ordinal ahead of the given text, with no
 * cause.
 */
package com.quabelix.proprietary.security;

public class ProprietaryValidateException extends ProprietaryException {
  public ProprietaryValidateException(ProprietaryErrorKind kind, String aMessage) {
    super(kind, String.format("Erro ao validar proprietária: %d - %s", Integer.valueOf(kind.ordinal()), aMessage), null);
  }
}
