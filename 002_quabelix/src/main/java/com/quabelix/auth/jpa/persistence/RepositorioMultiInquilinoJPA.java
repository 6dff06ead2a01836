package com.quabelix.auth.jpa.persistence;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;

import java.util.Collection;
import java.util.Iterator;
import java.util.Optional;

import javax.persistence.EntityManager;

/**
 * Repositório multi inquilino implementado com JPA.
 *
 * @param <T> Tipo da entidade.
 */
public class RepositorioMultiInquilinoJPA<T extends EntidadeMultiInquilino> extends RepositorioJPA<T> implements RepositorioMultiInquilino<T>
{
    /**
     * Identificador do inquilino.
     */
    protected final int inquilinoId;

    /**
     * Cria uma nova instância de {@link RepositorioMultiInquilinoJPA}.
     *
     * @param entityManager Gerenciador de entidade.
     * @param entityType Tipo da entidade
     * @param inquilinoId Identificador do inquilino.
     */
    public RepositorioMultiInquilinoJPA(EntityManager entityManager, Class<T> entityType, int inquilinoId)
    {
        super(entityManager, entityType);

        this.inquilinoId = inquilinoId;

        // Configurando propriedades para o contexto do inquilino associado ao repositório.
        this.entityManager.setProperty("eclipselink.tenant-id", this.inquilinoId);
        this.entityManager.setProperty("eclipselink.session-name", new StringBuilder("inquilino-").append(this.inquilinoId).toString());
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
        Optional<T> entidade = super.obterPorId(id);

        if (!entidade.isPresent())
        {
            return entidade;
        }

        garantirInquilino(entidade.get().getCodigoInquilino());
        return entidade;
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
        Collection<T> entidades = super.obterTodos();
        Iterator<T> iterator = entidades.iterator();

        if (iterator.hasNext())
        {
            garantirInquilino(iterator.next().getCodigoInquilino());
        }

        return entidades;
    }

    /**
     * Adiciona uma entidade no repositório.
     *
     * @param entidade Entidade.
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

        // Garantindo a integridade do inquilino.

        if (entidade.getCodigoInquilino() == 0)
        {
            entidade.setCodigoInquilino(inquilinoId);
        }
        else
        {
            garantirInquilino(entidade.getCodigoInquilino());
        }

        super.adicionar(entidade);
    }

    /**
     * Atualiza uma entidade.
     *
     * @param entidade Entidade.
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

        garantirInquilino(entidade.getCodigoInquilino());
        return super.atualizar(entidade);
    }

    /**
     * Remove uma entidade.
     *
     * @param entidade Entidade.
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

        garantirInquilino(entidade.getCodigoInquilino());
        super.remover(entidade);
    }

    /**
     * Garante que o identificador do inquilino está de acordo com o inquilino atual.
     *
     * @param id Identificador.
     *
     * @throws IllegalAccessException Caso o identificador do inquilino não esteja de acordo com o inquilino atual.
     */
    private void garantirInquilino(int id) throws IllegalAccessException
    {
        if (this.inquilinoId == id)
        {
            return;
        }

        throw new IllegalAccessException(String.format("Acesso negado aos dados do inquilino '%d' pelo inquilino '%d'.", id, this.inquilinoId));
    }
}
