/*
 * JPA entity that links one Usuario to one Grupo inside a tenant. It has its own generated id.
 * EclipseLink adds and filters the codigoInquilino discriminator, and the tests show a
 * tenant-bound repository stamping it on insert.
 */
package com.quabelix.auth.jpa.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Usuário membro de um grupo.
 */
@Entity
@Table(name = "grupousuario")
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32)
public class GrupoUsuario extends EntidadeMultiInquilino
{
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private int id;

    /**
     * The join column is NOT NULL, so both grupo and usuario must be set to managed entities
     * before the row is added. Otherwise persisting fails at the database.
     */
    @ManyToOne
    @JoinColumn(name = "idGrupo", nullable = false)
    private Grupo grupo;

    /**
     * idUsuario refers to the user row. The tests load that user through the same tenant's
     * repository before linking it.
     */
    @ManyToOne
    @JoinColumn(name = "idUsuario", nullable = false)
    private Usuario usuario;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public Grupo getGrupo()
    {
        return grupo;
    }

    public void setGrupo(Grupo grupo)
    {
        this.grupo = grupo;
    }

    public Usuario getUsuario()
    {
        return usuario;
    }

    public void setUsuario(Usuario usuario)
    {
        this.usuario = usuario;
    }
}
