/*
 * Looks up Inquilino records by their system code codigoInquilinoSistema, switches them on and
 * off, and checks that one belongs to a given proprietariaId. It extends the plain RepositorioJPA,
 * so unlike the other repositories it holds no tenant of its own and queries across all tenants.
 * Activation and deactivation load the single match, flip its ativo flag and save it through the
 * inherited atualizar. That flag is what the user queries in UsuarioRepositorioJPA require to be
 * true.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.persistence.RepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.InquilinoRepositorio;
import com.quabelix.enumerations.ErrorType;
import com.quabelix.exceptions.PersistenceException;

import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class InquilinoRepositorioJPA extends RepositorioJPA<Inquilino> implements InquilinoRepositorio<Inquilino> {

    public InquilinoRepositorioJPA(EntityManager entityManager) {
        super(entityManager, Inquilino.class);
    }

    /**
     * Obtém o inquilino pelo código do sistema.
     *
     * @param codigoSistema
     * @return
     */
    @Override
    public Optional<Inquilino> obterPorCodigoSistema(int codigoSistema) throws Exception {
        String jpql = "SELECT i FROM Inquilino i WHERE i.codigoInquilinoSistema = :codigo";
        TypedQuery<Inquilino> query = entityManager.createQuery(jpql, Inquilino.class);
        query.setParameter("codigo", codigoSistema);

        // Zero tenants or more than one with this code both give an empty Optional. Unlike the
        // lookups in the other repositories, JPA errors are not wrapped here.
        if (query.getResultList().size() == 1) {
            return Optional.of(query.getSingleResult());
        }

        return Optional.empty();
    }

    /**
     * Ativa o inquilino.
     *
     * @param codigoSistema
     */
    @Override
    public void ativarInquilino(int codigoSistema) throws Exception {
        String jpql = "SELECT i FROM Inquilino i WHERE i.codigoInquilinoSistema = :codigo";
        TypedQuery<Inquilino> query = entityManager.createQuery(jpql, Inquilino.class);
        query.setParameter("codigo", codigoSistema);

        // If no tenant, or more than one, has this code, nothing is changed and a
        // PersistenceException is thrown.
        if (query.getResultList().size() == 1) {
            Inquilino inquilino = query.getSingleResult();
            inquilino.setAtivo(true);
            atualizar(inquilino);
        } else {
            throw new PersistenceException(ErrorType.ACTIVATE_TENANT);
        }
    }

    @Override
    public void desativarInquilino(int codigoSistema) throws Exception {
        String jpql = "SELECT i FROM Inquilino i WHERE i.codigoInquilinoSistema = :codigo";
        TypedQuery<Inquilino> query = entityManager.createQuery(jpql, Inquilino.class);
        query.setParameter("codigo", codigoSistema);

        // Same rule as ativarInquilino: exactly one match is required, otherwise a
        // PersistenceException with the same error type is thrown.
        if (query.getResultList().size() == 1) {
            Inquilino inquilino = query.getSingleResult();
            inquilino.setAtivo(false);
            atualizar(inquilino);
        } else {
            throw new PersistenceException(ErrorType.ACTIVATE_TENANT);
        }
    }

    @Override
    public boolean isProprietariaValida(int codigoSistema, String proprietariaId) throws Exception {
        String jpql = "SELECT i FROM Inquilino i WHERE i.codigoInquilinoSistema = :codigo and i.proprietariaId = :proprietariaId";
        Query query = entityManager.createQuery(jpql);
        query.setParameter("codigo", codigoSistema);
        query.setParameter("proprietariaId", proprietariaId);

        // Ownership holds only when exactly one row matches, so duplicated rows report false.
        if (query.getResultList().size() == 1) {
            return true;
        } else {
            return false;
        }
    }

}
