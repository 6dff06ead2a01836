package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.Optional;

/**
 * Unlike the Grupo type parameter, T sets the entity type the lookup methods return.
 */
public interface GrupoRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<Grupo> {

  /**
   * Matches by group name within one tenant and authentication provider. Finds one group by name,
   * authentication provider and tenant, the triple the tests treat as unique.
   */
  Optional<T> selectByUnique(String nome, int provedorAutenticacao, int inquilinoId) throws Exception;

  void deleteByInquilinoAndProvedor(int inquilinoId, int provedorAutenticacao) throws Exception;

}
