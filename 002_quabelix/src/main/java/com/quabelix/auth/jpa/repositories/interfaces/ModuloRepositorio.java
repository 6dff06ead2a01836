/*
 * Contract for per-tenant module records: removing all of a tenant's modules, finding one by
 * module code, tenant and system, and listing a system's modules.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.Modulo;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.List;
import java.util.Optional;

public interface ModuloRepositorio extends RepositorioMultiInquilino<Modulo> {
  void deleteByInquilino(int inquilinoId) throws Exception;

  Optional<Modulo> selectByUnique(int codigoModulo, int inquilinoId, int sistemaId) throws Exception;

  List<Modulo> getBySystem(int inquilinoId, int sistemaId);
}
