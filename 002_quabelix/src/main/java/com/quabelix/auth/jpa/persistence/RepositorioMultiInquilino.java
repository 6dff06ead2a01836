package com.quabelix.auth.jpa.persistence;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;

/**
 * Repositório multi inquilino.
 *
 * @param <T> Tipo da entidade.
 */
public interface RepositorioMultiInquilino<T extends EntidadeMultiInquilino> extends Repositorio<T>
{

}
