/*
 * Tenant record. It extends Entidade rather than the multitenant base and has no discriminator, so
 * rows are not filtered by tenant. Its generated codigo is the number other entities carry as
 * codigoInquilino, while codigoInquilinoSistema holds the customer code from the licence file. The
 * raw licence bytes, their file id and their validity date are stored alongside. The tests show
 * these being filled when a tenant is created from a licence.
 */
package com.quabelix.auth.jpa.entity;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Inquilino (tenant); não é multi inquilino.
 */
@Entity
@Table(name = "inquilino")
public class Inquilino extends Entidade
{
    /**
     * Identificador do inquilino, o código de inquilino das entidades multi inquilino.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "codigo")
    private int codigo;

    /**
     * Código do inquilino no sistema (código do cliente da proprietária).
     */
    @Column(name = "codigoInquilinoSistema", nullable = false)
    private int codigoInquilinoSistema;

    /**
     * Required. A tenant built from a licence gets the customer name here.
     */
    @Column(name = "nome", nullable = false)
    private String nome;

    /**
     * Required flag. The repository's activate/deactivate calls toggle it, and the tests show that
     * while it is false, user lookups by e-mail or code for this tenant find nothing.
     */
    @Column(name = "ativo", nullable = false)
    private boolean ativo;

    /**
     * Conteúdo do arquivo de proprietária.
     */
    @Lob
    @Column(name = "proprietaria")
    private byte[] proprietaria;

    /**
     * Identificador do arquivo de proprietária.
     */
    @Column(name = "proprietariaId")
    private String proprietariaId;

    /**
     * Data de validade da proprietária.
     */
    @Column(name = "dataProprietaria")
    private Date dataProprietaria;

    /**
     * The value is 0 on a new instance until the generator assigns it on persist.
     */
    public int getCodigo()
    {
        return codigo;
    }

    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    public int getCodigoInquilinoSistema()
    {
        return codigoInquilinoSistema;
    }

    public void setCodigoInquilinoSistema(int codigoInquilinoSistema)
    {
        this.codigoInquilinoSistema = codigoInquilinoSistema;
    }

    public String getNome()
    {
        return nome;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }

    public boolean isAtivo()
    {
        return ativo;
    }

    public void setAtivo(boolean ativo)
    {
        this.ativo = ativo;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes it changes the entity.
     */
    public byte[] getProprietaria()
    {
        return proprietaria;
    }

    public void setProprietaria(byte[] proprietaria)
    {
        this.proprietaria = proprietaria;
    }

    public String getProprietariaId()
    {
        return proprietariaId;
    }

    public void setProprietariaId(String proprietariaId)
    {
        this.proprietariaId = proprietariaId;
    }

    /**
     * Uses java.sql.Date. The tests compare it through toString (yyyy-mm-dd) and through a Joda
     * LocalDate built from it.
     */
    public Date getDataProprietaria()
    {
        return dataProprietaria;
    }

    public void setDataProprietaria(Date dataProprietaria)
    {
        this.dataProprietaria = dataProprietaria;
    }
}
