/*
 * Lists and bulk-deletes the Sistema rows of one tenant. Each method takes the tenant as an
 * argument rather than from the base class.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.Sistema;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.SistemaRepositorio;
import com.quabelix.exceptions.PersistenceException;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class SistemaRepositorioJPA extends RepositorioMultiInquilinoJPA<Sistema> implements SistemaRepositorio {

    /**
     * The tenant id goes to the base class but is not read by this class's methods.
     */
    public SistemaRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, Sistema.class, inquilinoId);
    }

    /**
     * Deleta todos os sistemas de um inquilino.
     *
     * @param codigo
     */
    @Override
    public void deleteByInquilino(int codigo) throws Exception {
        String jpql = "DELETE FROM Sistema s WHERE s.codigoInquilino = :inquilino";
        Query query = entityManager.createQuery(jpql);
        query.setParameter("inquilino", codigo);
        query.executeUpdate();
        // The bulk delete does not pass through the persistence context, so Sistema instances
        // already loaded remain in memory. The flush afterwards writes pending changes, and
        // failures are not wrapped.
        entityManager.flush();
    }

    /**
     * Obtem todos os sistemas de um inquilino.
     *
     * @param codigo
     * @return
     */
    @Override
    public List<Sistema> selectByInquilino(int codigo) throws Exception {
        try {
            String jpql = "SELECT s FROM Sistema s WHERE s.codigoInquilino = :inquilino";
            TypedQuery<Sistema> query = entityManager.createQuery(jpql, Sistema.class);
            query.setParameter("inquilino", codigo);
            // Errors from building or running the query are rethrown as PersistenceException; no
            // rows gives an empty list.
            return query.getResultList();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

}
