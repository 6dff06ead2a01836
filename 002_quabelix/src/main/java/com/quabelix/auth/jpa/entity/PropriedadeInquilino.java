/*
 * Named string setting per tenant. The discriminator is declared primaryKey = true, so the key is
 * the pair (codigoInquilino, nome): a name can exist once in each tenant.
 */
package com.quabelix.auth.jpa.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Propriedade de um inquilino; a chave é o nome com o inquilino.
 */
@Entity
@Table(name = "propriedadeinquilino")
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32, primaryKey = true)
public class PropriedadeInquilino extends EntidadeMultiInquilino
{
    @Id
    @Column(name = "nome", nullable = false)
    private String nome;

    /**
     * May be null, since no nullable = false is set.
     */
    @Column(name = "valor")
    private String valor;

    public String getNome()
    {
        return nome;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }

    public String getValor()
    {
        return valor;
    }

    public void setValor(String valor)
    {
        this.valor = valor;
    }
}
