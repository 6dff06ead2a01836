/*
 * JPA entity for a named user group tied to an authentication-provider number. EclipseLink's
 * multitenant mapping adds a codigoInquilino discriminator column, which it fills and filters from
 * the tenant of the persistence context. The primary key stays the generated id alone.
 */
package com.quabelix.auth.jpa.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Grupo de usuários de um provedor de autenticação.
 */
@Entity
@Table(name = "grupo")
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32)
public class Grupo extends EntidadeMultiInquilino
{
    /**
     * With the AUTO strategy a new Grupo holds 0 here until the provider assigns an id on persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private int id;

    @Column(name = "nome", nullable = false)
    private String nome;

    /**
     * The provider is kept as a plain int code, not as a relation to another entity.
     */
    @Column(name = "provedorAutenticacao", nullable = false)
    private int provedorAutenticacao;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getNome()
    {
        return nome;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }

    public int getProvedorAutenticacao()
    {
        return provedorAutenticacao;
    }

    public void setProvedorAutenticacao(int provedorAutenticacao)
    {
        this.provedorAutenticacao = provedorAutenticacao;
    }
}
