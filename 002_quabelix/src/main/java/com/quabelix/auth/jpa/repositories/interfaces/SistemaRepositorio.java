/*
 * Contract for a tenant's system records: delete all of them, or list them, by tenant id.
 */
package com.quabelix.auth.jpa.repositories.interfaces;

import com.quabelix.auth.jpa.entity.Sistema;
import com.quabelix.auth.jpa.persistence.RepositorioMultiInquilino;

import java.util.List;

public interface SistemaRepositorio extends RepositorioMultiInquilino<Sistema> {

  void deleteByInquilino(int inquilinoId) throws Exception;

  List<Sistema> selectByInquilino(int inquilinoId) throws Exception;
}
