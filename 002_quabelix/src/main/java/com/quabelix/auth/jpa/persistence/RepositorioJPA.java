package com.quabelix.auth.jpa.persistence;

import com.quabelix.auth.jpa.entity.Entidade;
import com.quabelix.enumerations.ErrorType;

import java.util.Collection;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Repositório implementado com JPA.
 *
 * @param <T> Tipo da entidade.
 */
public class RepositorioJPA<T extends Entidade> implements Repositorio<T>
{
    /**
     * Contexto JPA.
     */
    protected final EntityManager entityManager;

    /**
     * Tipo da entidade.
     */
    private final Class<T> entityType;

    /**
     * Cria uma nova instância de {@link RepositorioJPA}.
     *
     * @param entityManager Gerenciador de entidade.
     * @param entityType Tipo da entidade.
     */
    public RepositorioJPA(EntityManager entityManager, Class<T> entityType)
    {
        if (entityManager == null)
        {
            throw new IllegalArgumentException("entityManager");
        }

        this.entityManager = entityManager;
        this.entityType = entityType;
    }

    /**
     * Obtém uma entidade pelo identificador.
     *
     * @param id Identificador.
     *
     * @return Entidade encontrada ou vazio.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    @Override
    public Optional<T> obterPorId(int id) throws Exception
    {
        T entidade = entityManager.find(entityType, id);

        if (entidade == null)
        {
            return Optional.empty();
        }

        return Optional.of(entidade);
    }

    /**
     * Obtém todas as entidades.
     *
     * @return Coleção de entidades.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    @Override
    public Collection<T> obterTodos() throws Exception
    {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<T> cq = cb.createQuery(entityType);
        Root<T> e = cq.from(entityType);
        cq.select(e);

        TypedQuery<T> typedQuery = entityManager.createQuery(cq);
        return typedQuery.getResultList();
    }

    /**
     * Adiciona uma entidade no repositório.
     *
     * @param entidade Instância da entidade.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    @Override
    public void adicionar(T entidade) throws Exception
    {
        if (entidade == null)
        {
            throw new IllegalArgumentException("entidade");
        }

        if (entityManager.contains(entidade))
        {
            throw new IllegalArgumentException(ErrorType.EXIST_ENTITY.getMessage());
        }

        entityManager.persist(entidade);
        entityManager.flush();
    }

    /**
     * Atualiza uma entidade.
     *
     * @param entidade Instância da entidade.
     *
     * @return Entidade atualizada.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    @Override
    public T atualizar(T entidade) throws Exception
    {
        if (entidade == null)
        {
            throw new IllegalArgumentException("entidade");
        }

        T savedEntity = entityManager.merge(entidade);
        entityManager.flush();
        return savedEntity;
    }

    /**
     * Remove uma entidade.
     *
     * @param entidade Instância da entidade.
     *
     * @throws Exception Caso ocorra algum erro.
     */
    @Override
    public void remover(T entidade) throws Exception
    {
        if (entidade == null)
        {
            throw new IllegalArgumentException("entidade");
        }

        if (!entityManager.contains(entidade))
        {
            throw new IllegalArgumentException(ErrorType.ENTITY_NOT_FOUND.getMessage());
        }

        entityManager.remove(entidade);
        entityManager.flush();
    }
}
