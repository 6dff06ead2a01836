package com.quabelix.auth.jpa.persistence;

import com.quabelix.auth.jpa.entity.Entidade;

import java.util.Collection;
import java.util.Optional;

/**
 * Repositório.
 *
 * @param <T> Tipo da entidade.
 */
public interface Repositorio<T extends Entidade>
{
    /**
     * Obtém uma entidade pelo identificador.
     *
     * @param id Identificador.
     *
     * @return Entidade encontrada ou vazio.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    Optional<T> obterPorId(int id) throws Exception;

    /**
     * Obtém todas as entidades.
     *
     * @return Coleção de entidades.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    Collection<T> obterTodos() throws Exception;

    /**
     * Adiciona uma entidade no repositório.
     *
     * @param entidade Entidade.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    void adicionar(T entidade) throws Exception;

    /**
     * Atualiza uma entidade.
     *
     * @param entidade Entidade.
     *
     * @return Entidade atualizada.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    T atualizar(T entidade) throws Exception;

    /**
     * Remove uma entidade.
     *
     * @param entidade Entidade.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    void remover(T entidade) throws Exception;
}
