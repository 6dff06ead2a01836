package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.List;
import java.util.Optional;

/**
 * Single-user lookups take tenant and provider; the email lookups return every match as a list.
 */
public interface UsuarioRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<Usuario> {

	Optional<T> getUsuarioByCodigoSistema(int codigoUsuarioSistema, int codigoInquilino, int provedorAutenticacao) throws Exception;

	List<T> getUsuariosByEmail(String email) throws Exception;

	List<T> getUsuariosByEmailAndProvedorAutenticacao(String email, int provedorAutenticacao) throws Exception;

	Optional<T> getUsuarioByEmailAndInquilino(String email, int codigoInquilino, int provedorAutenticacao) throws Exception;

}
