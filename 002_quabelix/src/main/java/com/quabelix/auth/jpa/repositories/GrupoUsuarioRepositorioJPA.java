/*
 * Manages GrupoUsuario links between users and groups, each scoped by tenant. One method
 * bulk-deletes a tenant's links whose group belongs to a given authentication provider. Another
 * finds one link by group, tenant and user, and a third lists a user's links in the repository's
 * own tenant.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.GrupoUsuario;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoUsuarioRepositorio;
import com.quabelix.exceptions.PersistenceException;

import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class GrupoUsuarioRepositorioJPA extends RepositorioMultiInquilinoJPA<GrupoUsuario> implements GrupoUsuarioRepositorio<GrupoUsuario> {

    public GrupoUsuarioRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, GrupoUsuario.class, inquilinoId);
    }

    @Override
    public void deleteByInquilinoAndProvedor(int inquilinoID, int provedor) throws Exception {
        // The provider filter follows the grupo association, so it compares the provider of the
        // linked group, not a column of the link itself.
        String jpql = "DELETE FROM GrupoUsuario g WHERE g.codigoInquilino = :inquilino AND g.grupo.provedorAutenticacao = :provedor";
        Query query = entityManager.createQuery(jpql);
        query.setParameter("inquilino", inquilinoID);
        query.setParameter("provedor", provedor);
        query.executeUpdate();
        entityManager.flush();
    }

    @Override
    public Optional<GrupoUsuario> selectByUnique(int codigoGrupo, int codigoInquilino, int codigoUsuario) throws Exception {
        try {
            String jpql = "SELECT g FROM GrupoUsuario g WHERE g.grupo.id = :grupo AND g.codigoInquilino = :inquilino AND g.usuario.codigo = :usuario";
            TypedQuery<GrupoUsuario> query = entityManager.createQuery(jpql, GrupoUsuario.class);
            query.setParameter("grupo", codigoGrupo);
            query.setParameter("inquilino", codigoInquilino);
            query.setParameter("usuario", codigoUsuario);

            // Only a single match is returned; none or duplicates yield empty, and failures are
            // rethrown as PersistenceException.
            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }

            return Optional.empty();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    @Override
    public List<GrupoUsuario> obterPorUsuario(int codigoUsuario) {
        // Unlike selectByUnique, the tenant here comes from the inquilinoId given to the
        // constructor. An unknown user gives an empty list.
        String jpql = "SELECT g FROM GrupoUsuario g WHERE g.codigoInquilino = :inquilino AND g.usuario.codigo = :usuario";
        TypedQuery<GrupoUsuario> query = entityManager.createQuery(jpql, GrupoUsuario.class);
        query.setParameter("inquilino", inquilinoId);
        query.setParameter("usuario", codigoUsuario);

        return query.getResultList();
    }

}
