package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.EntidadeMultiInquilino;
import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.Optional;

public interface GrupoRepositorio<T extends EntidadeMultiInquilino> extends RepositorioMultiInquilino<Grupo> {
    /**
     * Finds one group by name, authentication provider and tenant, the triple the tests treat as
     * unique.
     */
    Optional<T> selectByUnique(String nome, int codigoProvedorAutenticacao, int CodigoInquilino) throws Exception;
}
