/*
 * Contract for named tenant properties, each addressed by a tenant id plus a property name.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.PropriedadeInquilino;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.List;
import java.util.Optional;

public interface PropriedadeInquilinoRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<PropriedadeInquilino> {

  void deleteByInquilino(int inquilinoId, String nomePropriedade) throws Exception;

  /**
   * An empty Optional means the tenant has no property under that name; the result comes back
   * typed as the caller's T rather than PropriedadeInquilino.
   */
  Optional<T> getPropriedade(int inquilinoId, String nomePropriedade) throws Exception;

  List<T> getPropriedadesInquilino(int inquilinoId) throws Exception;
}
