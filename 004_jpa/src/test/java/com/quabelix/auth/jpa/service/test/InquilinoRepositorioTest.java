/*
 * Checks that the JPA tenant repository can add the InquilinoMock tenant and read it back by code
 * within one transaction. before removes user, group, system and tenant rows by script, in that
 * order, so code 999 is free. There is no after method, so the rollback alone keeps the tenant out
 * of the database.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.repositories.InquilinoRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.InquilinoRepositorio;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;

import java.sql.SQLException;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class InquilinoRepositorioTest {

	@Before
	public void before() throws SQLException {
		RunSqlScript.delete(ScriptType.DELETE_USUARIO);
		RunSqlScript.delete(ScriptType.DELETE_GRUPO);
		RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}
	
	@Test
	public void insertInquilinoComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			InquilinoRepositorio<Inquilino> repositorio = new InquilinoRepositorioJPA(entityManager);
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			repositorio.adicionar(inquilino);
			Optional<Inquilino> inquilinoInserido = repositorio.obterPorId(inquilino.getCodigo());
			Assert.assertEquals(true, inquilinoInserido.isPresent());
		} finally {
			// Rollback is called only while the transaction is still active, because JPA throws
			// IllegalStateException when rolling back an inactive one.
			if (entityManager.getTransaction().isActive()) {
				entityManager.getTransaction().rollback();
			}
			entityManager.close();
		}
	}

}
