/*
 * Reads and deletes Modulo rows, each belonging to a tenant and, through its sistema association,
 * to a system. Every method here takes the tenant from its caller rather than using the
 * inquilinoId handed to the base class. Deletion clears all of a tenant's modules in one bulk
 * statement. The lookups either fetch one module by its composite key or list a system's modules.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.Modulo;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.ModuloRepositorio;
import com.quabelix.exceptions.PersistenceException;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class ModuloRepositorioJPA extends RepositorioMultiInquilinoJPA<Modulo> implements ModuloRepositorio {

    public ModuloRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, Modulo.class, inquilinoId);
    }

    /**
     * Deleta todos os módulos de um inquilino.
     *
     * @param codigo
     */
    @Override
    public void deleteByInquilino(int codigo) throws Exception {
        String jpql = "DELETE FROM Modulo m WHERE m.codigoInquilino = :inquilino";
        Query query = entityManager.createQuery(jpql);
        query.setParameter("inquilino", codigo);
        // A bulk JPQL delete applies no cascades or lifecycle callbacks and leaves Modulo
        // instances that are already loaded in memory. The flush then pushes pending changes.
        query.executeUpdate();
        entityManager.flush();
    }

    /**
     * Obtem pela chave composta.
     *
     * @param codigo
     * @param codigoInquilino
     * @param codigoSistema
     * @return Retorna vazio quando nao encontrar.
     */
    @Override
    public Optional<Modulo> selectByUnique(int codigo, int codigoInquilino, int codigoSistema) throws Exception {
        try {
            String jpql = "SELECT m FROM Modulo m WHERE m.codigo = :codigo AND m.codigoInquilino = :inquilino AND m.sistema.codigo = :sistema";
            TypedQuery<Modulo> query = entityManager.createQuery(jpql, Modulo.class);
            query.setParameter("codigo", codigo);
            query.setParameter("inquilino", codigoInquilino);
            query.setParameter("sistema", codigoSistema);

            // The same module code can appear under another tenant or system, so all three parts
            // are matched. Duplicates under one key return empty.
            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }

            return Optional.empty();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    /**
     * Obtem uma lista de módulos pertencente ao sistema e inquilino específico.
     *
     * @param codigoInquilino
     * @param codigoSistema
     * @return
     */
    @Override
    public List<Modulo> getBySystem(int codigoInquilino, int codigoSistema) {
        String jpql = "SELECT m FROM Modulo m WHERE m.codigoInquilino = :inquilino AND m.sistema.codigo = :sistema";
        TypedQuery<Modulo> query = entityManager.createQuery(jpql, Modulo.class);
        query.setParameter("inquilino", codigoInquilino);
        query.setParameter("sistema", codigoSistema);
        // An empty list means the system has no modules for that tenant, not an error.
        return query.getResultList();
    }

}
