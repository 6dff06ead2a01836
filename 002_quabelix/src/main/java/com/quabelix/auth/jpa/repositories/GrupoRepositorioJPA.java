/*
 * Reads and deletes Grupo rows in the multi-tenant authentication model, using JPQL on the
 * EntityManager held by RepositorioMultiInquilinoJPA. The lookup matches name, authentication
 * provider and tenant together. Deletion removes every group of one tenant and provider in a
 * single bulk statement.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoRepositorio;
import com.quabelix.exceptions.PersistenceException;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class GrupoRepositorioJPA extends RepositorioMultiInquilinoJPA<Grupo> implements GrupoRepositorio<Grupo> {

    /**
     * The tenant id goes to the base class, but both methods below take their tenant as an
     * argument instead.
     */
    public GrupoRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, Grupo.class, inquilinoId);
    }

    /**
     * Obtem o grupo pela chave composta.
     *
     * @param nome
     * @param provedorAutenticacao
     * @param codigoInquilino
     * @return
     */
    @Override
    public Optional<Grupo> selectByUnique(String nome, int provedorAutenticacao, int codigoInquilino) throws Exception {
        try {
            String jpql = "SELECT g FROM Grupo g WHERE g.nome = :nome AND g.provedorAutenticacao = :provAuth AND g.codigoInquilino = :inquilino";
            TypedQuery<Grupo> query = entityManager.createQuery(jpql, Grupo.class);
            query.setParameter("nome", nome);
            query.setParameter("provAuth", provedorAutenticacao);
            query.setParameter("inquilino", codigoInquilino);

            // Exactly one match returns that group. Zero or several matches both give an empty
            // Optional, so a duplicated key looks the same as a missing group. Any JPA failure is
            // wrapped in PersistenceException.
            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }

            return Optional.empty();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    /**
     * Deleta todos os grupos por inquilino e provedor de autenticação.
     *
     * @param inquilinoID
     * @param provedor
     */
    @Override
    public void deleteByInquilinoAndProvedor(int inquilinoID, int provedor) throws Exception {
        String jpql = "DELETE FROM Grupo g WHERE g.codigoInquilino = :inquilino AND g.provedorAutenticacao = :provedor";
        Query query = entityManager.createQuery(jpql);
        query.setParameter("inquilino", inquilinoID);
        query.setParameter("provedor", provedor);
        // A bulk delete does not pass through the persistence context, so Grupo instances already
        // loaded stay in memory. Exceptions here reach the caller unwrapped.
        query.executeUpdate();
        entityManager.flush();
    }

}
