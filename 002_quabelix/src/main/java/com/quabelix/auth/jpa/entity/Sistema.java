/*
 * System record whose key is its code together with the tenant discriminator. Two tenants can hold
 * the same code. The code is not generated, so it must be set before the entity is persisted.
 */
package com.quabelix.auth.jpa.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Sistema; a chave é o código com o inquilino.
 */
@Entity
@Table(name = "sistema")
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32, primaryKey = true)
public class Sistema extends EntidadeMultiInquilino
{
    /**
     * An assigned key: a new Sistema keeps 0 unless setCodigo is called first.
     */
    @Id
    @Column(name = "codigo", nullable = false)
    private int codigo;

    @Column(name = "nome", nullable = false)
    private String nome;

    public int getCodigo()
    {
        return codigo;
    }

    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    public String getNome()
    {
        return nome;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }
}
