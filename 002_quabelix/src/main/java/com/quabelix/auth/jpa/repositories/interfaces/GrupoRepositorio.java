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
   * Matches by group name within one tenant and authentication provider.
   */
  Optional<T> selectByUnique(String nome, int inquilinoId, int provedorAutenticacao) throws Exception;

  void deleteByInquilinoAndProvedor(int inquilinoId, int provedorAutenticacao) throws Exception;

}
