/*
 * Contract for user records, looked up by system code, by e-mail across tenants or within one
 * tenant and provider, or listed by provider; it also records logins.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;
import com.quabelix.exceptions.PersistenceException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface UsuarioRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<Usuario> {

  Optional<T> getUsuarioByCodigoSistema(int codigoUsuarioSistema, int provedorAutenticacao, int inquilinoId) throws Exception;

  List<T> getUsuariosByEmail(String email) throws Exception;

  List<T> getUsuariosByEmailAndProvedorAutenticacao(String email, int provedorAutenticacao) throws Exception;

  Optional<T> getUsuarioByEmailAndInquilino(String email, int provedorAutenticacao, int inquilinoId) throws Exception;

  /**
   * Returns an int and declares the project's PersistenceException, unlike the lookups, which
   * declare plain Exception.
   */
  int registrarLogin(Usuario usuario) throws PersistenceException;

  Collection<Usuario> getAllByAuthProvider(int provedorAutenticacao) throws Exception;
}
