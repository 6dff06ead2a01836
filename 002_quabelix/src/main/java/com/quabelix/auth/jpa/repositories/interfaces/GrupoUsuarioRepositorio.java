/*
 * Contract for storing group–user links per tenant: bulk removal by tenant and authentication
 * provider, lookup of one link by group, tenant and user, and listing by user.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.GrupoUsuario;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.List;
import java.util.Optional;

public interface GrupoUsuarioRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<GrupoUsuario> {

  void deleteByInquilinoAndProvedor(int inquilinoId, int provedorAutenticacao) throws Exception;

  Optional<T> selectByUnique(int grupoId, int inquilinoId, int usuarioId) throws Exception;

  List<GrupoUsuario> obterPorUsuario(int usuarioId);
}
