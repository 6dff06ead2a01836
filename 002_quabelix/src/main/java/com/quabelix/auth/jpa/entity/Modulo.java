package com.quabelix.auth.jpa.entity;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Module.
 */
@Entity
@Table(name = "modulo", uniqueConstraints = @UniqueConstraint(columnNames = { "codigo", "codigoInquilino" }))
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32, primaryKey = true)
public class Modulo extends EntidadeMultiInquilino
{
    /**
     * Codigo do modulo.
     */
    @Id
    @Column(name = "codigo", nullable = false)
    private int codigo;

    /**
     * Nome do modulo.
     */
    @Column(name = "nome", nullable = false)
    private String nome;

    /**
     * Quantidade máxima de usuários associados ao modulo.
     */
    @Column(name = "qtdUsuarios", nullable = false)
    private int qtdUsuarios;

    /**
     * Data de validade do modulo.
     */
    @Column(name = "dataValidade", columnDefinition = "DATE NOT NULL")
    private Date dataValidade;

    /**
     * Sistema do modulo.
     */
    @JoinColumns(
        {
            @JoinColumn(name = "codigoSistema", referencedColumnName = "codigo"),
            @JoinColumn(name = "inquilinoSistema", referencedColumnName = "codigoInquilino")
        })
    private Sistema sistema;

    /**
     * Obtém o código do modulo.
     *
     * @return Valor.
     */
    public int getCodigo()
    {
        return codigo;
    }

    /**
     * Define o código do modulo.
     *
     * @param codigo Valor.
     */
    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    /**
     * Obtém o nome do modulo.
     *
     * @return Valor.
     */
    public String getNome()
    {
        return nome;
    }

    /**
     * Define o nome do modulo.
     *
     * @param nome Valor.
     */
    public void setNome(String nome)
    {
        this.nome = nome;
    }

    /**
     * Obtém a quantidade de usuários.
     *
     * @return Valor.
     */
    public int getQtdUsuarios()
    {
        return qtdUsuarios;
    }

    /**
     * Define a quantidade de usuários.
     *
     * @param qtdUsuarios Valor.
     */
    public void setQtdUsuarios(int qtdUsuarios)
    {
        this.qtdUsuarios = qtdUsuarios;
    }

    /**
     * Obtém a data de validade.
     *
     * @return Valor.
     */
    public Date getDataValidade()
    {
        return dataValidade;
    }

    /**
     * Define a data de validade.
     *
     * @param dataValidade Valor.
     */
    public void setDataValidade(Date dataValidade)
    {
        this.dataValidade = dataValidade;
    }

    /**
     * Obtém o sistema de modulo.
     *
     * @return Valor.
     */
    public Sistema getSistema()
    {
        return sistema;
    }

    /**
     * Define o sistema do modulo.
     *
     * @param sistema Valor.
     */
    public void setSistema(Sistema sistema)
    {
        this.sistema = sistema;
    }
}
