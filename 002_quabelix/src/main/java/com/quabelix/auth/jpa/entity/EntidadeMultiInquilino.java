package com.quabelix.auth.jpa.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Entidade base para todas as entidades multi inquilino.
 */
@MappedSuperclass
public class EntidadeMultiInquilino extends Entidade
{
    /**
     * Identificador do inquilino.
     */
    @Column(name = "codigoInquilino", insertable = false, updatable = false)
    private int codigoInquilino;

    /**
     * Obtém o identificador do inquilino.
     *
     * @return Valor.
     */
    public int getCodigoInquilino()
    {
        return codigoInquilino;
    }

    /**
     * Define o identificador do inquilino.
     *
     * @param codigoInquilino Valor.
     */
    public void setCodigoInquilino(int codigoInquilino)
    {
        this.codigoInquilino = codigoInquilino;
    }
}
