/*
 * Finds Usuario records and records each login. Every lookup except getAllByAuthProvider adds an
 * EXISTS subquery on Inquilino, which hides users whose tenant has ativo set to false. That ties
 * these lookups to the activation flag set in InquilinoRepositorioJPA. Single-result lookups
 * return a user only when exactly one row matches. registrarLogin writes through a native UPDATE,
 * and getAllByAuthProvider is the only method scoped by the constructor's tenant id.
 */
package com.quabelix.auth.jpa.repositories;

import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilinoJPA;
import com.quabelix.auth.jpa.repositories.interfaces.UsuarioRepositorio;
import com.quabelix.exceptions.PersistenceException;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class UsuarioRepositorioJPA extends RepositorioMultiInquilinoJPA<Usuario> implements UsuarioRepositorio<Usuario> {

    public UsuarioRepositorioJPA(EntityManager entityManager, int inquilinoId) {
        super(entityManager, Usuario.class, inquilinoId);
    }

    @Override
    public Optional<Usuario> getUsuarioByCodigoSistema(int codigoUsuarioSistema, int provedorAutenticacao, int codigoInquilino) throws Exception {
        try {
            // The user is identified by its code in the external system, its provider and its
            // tenant. The subquery links u.codigoInquilino to Inquilino.codigo and requires that
            // tenant to be active.
            String jpql = "SELECT u FROM Usuario u WHERE u.codigoUsuarioSistema = :codigoUsuarioSistema AND u.provedorAutenticacao = :provedorAutenticacao AND u.codigoInquilino = :inquilino AND EXISTS (SELECT i FROM Inquilino i WHERE i.codigo = u.codigoInquilino AND i.ativo = true)";
            TypedQuery<Usuario> query = entityManager.createQuery(jpql, Usuario.class);
            query.setParameter("codigoUsuarioSistema", codigoUsuarioSistema);
            query.setParameter("inquilino", codigoInquilino);
            query.setParameter("provedorAutenticacao", provedorAutenticacao);

            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }
            return Optional.empty();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    @Override
    public List<Usuario> getUsuariosByEmail(String email) throws Exception {
        try {
            // Spans all tenants: the same email can match users in several active tenants, so a
            // list is returned.
            String jpql = "SELECT u FROM Usuario u WHERE u.email = :email AND EXISTS (SELECT i FROM Inquilino i WHERE i.codigo = u.codigoInquilino AND i.ativo = true)";
            TypedQuery<Usuario> query = entityManager.createQuery(jpql, Usuario.class);
            query.setParameter("email", email);

            return query.getResultList();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    /**
     * Obtém um usuário pelo email, provedor de autenticação e inquilino.
     *
     * @param email
     * @param provedorAutenticacao
     * @param codigoInquilino
     * @return
     */
    @Override
    public Optional<Usuario> getUsuarioByEmailAndInquilino(String email, int provedorAutenticacao, int codigoInquilino) throws Exception {
        try {
            String jpql = "SELECT u FROM Usuario u WHERE u.email = :email AND u.provedorAutenticacao = :provedorAutenticacao AND u.codigoInquilino = :codigoInquilino AND EXISTS (SELECT i FROM Inquilino i WHERE i.codigo = u.codigoInquilino AND i.ativo = true)";
            TypedQuery<Usuario> query = entityManager.createQuery(jpql, Usuario.class);
            query.setParameter("email", email);
            query.setParameter("codigoInquilino", codigoInquilino);
            query.setParameter("provedorAutenticacao", provedorAutenticacao);

            // An email repeated for the same provider and tenant gives empty rather than an
            // arbitrary one of the users.
            if (query.getResultList().size() == 1) {
                return Optional.of(query.getSingleResult());
            }
            return Optional.empty();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException(ex);
        }
    }

    @Override
    public List<Usuario> getUsuariosByEmailAndProvedorAutenticacao(String email, int provedorAutenticacao) throws Exception {
        try {
            // Like getUsuariosByEmail but narrowed to one provider, still across every active
            // tenant.
            String jpql = "SELECT u FROM Usuario u WHERE u.email = :email AND u.provedorAutenticacao = :provedorAutenticacao AND EXISTS (SELECT i FROM Inquilino i WHERE i.codigo = u.codigoInquilino AND i.ativo = true)";
            TypedQuery<Usuario> query = entityManager.createQuery(jpql, Usuario.class);
            query.setParameter("email", email);
            query.setParameter("provedorAutenticacao", provedorAutenticacao);

            return query.getResultList();
        } catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }

    /**
     * Registra o login no usuário.
     *
     * @param usuario
     * @return
     */
    @Override
    public int registrarLogin(Usuario usuario) throws PersistenceException {
        try {
            // Native SQL against the usuario table, matched by id and tenant. Besides the login
            // time, it also overwrites senha with the user's encrypted password.
            String sql = "UPDATE usuario u SET u.dataUltimoLogin = ?, u.senha = ? WHERE u.id = ? AND u.codigoInquilino = ?";
            Query query = entityManager.createNativeQuery(sql);
            // The timestamp comes from the application's clock, not the database's.
            query.setParameter(1, new Date()); //Atualiza a data do último login
            query.setParameter(2, usuario.getSenhaCriptografada());
            query.setParameter(3, usuario.getCodigo());
            query.setParameter(4, usuario.getCodigoInquilino());

            // Returns the affected row count: 1 on success, 0 when the id and tenant match
            // nothing. The Usuario passed in, and any managed copy, is not refreshed with the new
            // date.
            return query.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException(ex);
        }
    }

    @Override
    public Collection<Usuario> getAllByAuthProvider(int authProvider) {
        // There is no active-tenant check here, and the tenant is the constructor's inquilinoId,
        // so users of a disabled tenant are still listed.
        String jpql = "SELECT u FROM Usuario u WHERE u.codigoInquilino = :inquilino AND u.provedorAutenticacao = :provedor";
        TypedQuery<Usuario> query = entityManager.createQuery(jpql, Usuario.class);
        query.setParameter("inquilino", inquilinoId);
        query.setParameter("provedor", authProvider);

        return query.getResultList();
    }
}
