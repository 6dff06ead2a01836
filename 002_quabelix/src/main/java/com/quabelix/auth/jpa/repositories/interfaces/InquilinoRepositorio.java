/*
 * Contract for tenant records: lookup by system code, switching a tenant on or off by id, and
 * checking a proprietaria id against a tenant.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.persistence.Repositorio;

import java.util.Optional;

public interface InquilinoRepositorio<T extends Inquilino> extends Repositorio<Inquilino> {
  Optional<T> obterPorCodigoSistema(int codigoSistema) throws Exception;

  void ativarInquilino(int inquilinoId) throws Exception;

  void desativarInquilino(int inquilinoId) throws Exception;

  boolean isProprietariaValida(int inquilinoId, String proprietariaId) throws Exception;
}
