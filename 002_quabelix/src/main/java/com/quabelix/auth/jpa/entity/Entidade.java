package com.quabelix.auth.jpa.entity;

import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * Entidade base.
 */
@MappedSuperclass
public class Entidade
{
    /**
     * Número da versão da tupla no banco de dados.
     */
    @Version
    long versao;
}
