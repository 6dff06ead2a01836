/*
 * Lists error kinds, each paired with a fixed Portuguese message that getMessage returns.
 */
package com.quabelix.enumerations;

public enum ErrorType {

  /**
   * Entries with %s are format templates: this one takes the e-mail and then the provider, and
   * PROPERTY_NOT_FOUND takes the property name and then the tenant.
   */
  TENANT_NOT_FOUND_FOR_EMAIL("Não foram encontrados inquilinos para o e-mail '%s' e provedor de autenticação '%s'."),
  TENANT_NOT_FOUND_FOR_ID("Inquilino não encontrado pelo identificador '%s'."),
  INVALID_DATE_PROPIETARIA("Data de validade da proprietária expirada!"),
  INVALID_PASSWORD("Senha inválida"),
  INVALID_TENANT("Código do inquilino diferente do código da proprietária"),
  SYSTEM_IS_NULL("Sistema 'Mobilidade' é obrigatório e não foi encontrado na proprietária."),
  MODULE_IS_NULL("Não foram encontrados módulos para o sistema Mobilidade na proprietária."),
  EXIST_ENTITY("Entidade já existe. Utilize o método 'atualizar'."),
  ENTITY_NOT_FOUND("Entidade não existe."),
  ACTIVATE_TENANT("Não foi possível ativar inquilino"),
  ROLLBACK("Não foi possível efetuar o rollback "),
  PROPERTY_NOT_FOUND("Não foi possível localizar a propriedade '%s' do inquilino '%s'."),
  USER_NOT_FOUND("Não foi possível verificar informações do usuário.");

  private final String message;

  private ErrorType(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
