/*
 * Stores named per-tenant properties (PropriedadeInquilino), each identified by tenant plus name.
 * getPropriedade is the single lookup, and deleteByInquilino builds on it. The delete first loads
 * the entity, then removes it with the inherited remover, so the removal goes through the
 * persistence context rather than a bulk statement. Listing returns every property of a tenant.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.PropriedadeInquilino;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.PropriedadeInquilinoRepositorio;
import com.quabelix.enumerations.ErrorType;
import com.quabelix.exceptions.PersistenceException;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class PropriedadeInquilinoRepositorioJPA extends RepositorioMultiInquilinoJPA<PropriedadeInquilino> implements PropriedadeInquilinoRepositorio<PropriedadeInquilino> {

    public PropriedadeInquilinoRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, PropriedadeInquilino.class, inquilinoId);
    }

    @Override
    public void deleteByInquilino(int codigoInquilino, String nome) throws Exception {
        // A missing property and a name that matches more than once both reach the else branch,
        // because getPropriedade returns empty for both.
        Optional<PropriedadeInquilino> propriedadeOptional = getPropriedade(codigoInquilino, nome);

        if (propriedadeOptional.isPresent()) {
            remover(propriedadeOptional.get());
        } else {
            // The error message template receives the name first and the tenant code second.
            throw new PersistenceException(String.format(ErrorType.PROPERTY_NOT_FOUND.getMessage(), nome, codigoInquilino));
        }
    }

    @Override
    public Optional<PropriedadeInquilino> getPropriedade(int codigoInquilino, String nome) throws Exception {
        try {
            String jpql = "SELECT p FROM PropriedadeInquilino p WHERE p.codigoInquilino = :inquilino AND p.nome = :nome";
            TypedQuery<PropriedadeInquilino> query = entityManager.createQuery(jpql, PropriedadeInquilino.class);
            query.setParameter("inquilino", codigoInquilino);
            query.setParameter("nome", nome);

            // Exactly one match is returned; JPA failures are wrapped in PersistenceException.
            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }

            return Optional.empty();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    @Override
    public List<PropriedadeInquilino> getPropriedadesInquilino(int codigoInquilino) throws Exception {
        try {
            String jpql = "SELECT p FROM PropriedadeInquilino p WHERE p.codigoInquilino = :inquilino";
            TypedQuery<PropriedadeInquilino> query = entityManager.createQuery(jpql, PropriedadeInquilino.class);
            query.setParameter("inquilino", codigoInquilino);

            // May be empty when the tenant has no properties.
            return query.getResultList();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }
}
