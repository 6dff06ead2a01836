/*
 * Checks that ModuloRepositorioJPA can insert a modulo and then find it by modulo code, tenant
 * code and sistema code. Before each test, SQL scripts reset and reload the tenant and sistema
 * rows. The test runs inside a transaction that is always rolled back, and after() then deletes
 * the script-loaded rows.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.entity.Modulo;
import com.quabelix.auth.jpa.repositories.ModuloRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.ModuloRepositorio;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
import com.quabelix.auth.jpa.service.mock.ModuloMock;
import com.quabelix.auth.jpa.service.mock.SistemaMock;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;

import java.sql.SQLException;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ModuloRepositorioTest {
	
	private Modulo modulo;
	
	@Before
	public void before() throws SQLException {
		// Deleting first clears rows left by an earlier run. The finally block runs the inserts
		// even when a delete throws, so the tenant and sistema rows are seeded either way.
		try {
			RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
			RunSqlScript.delete(ScriptType.DELETE_TENANT);
		} finally {
			RunSqlScript.insert(ScriptType.INSERT_TENANT);
			RunSqlScript.insert(ScriptType.INSERT_SISTEMA);
		}
		// The mock's modulo is fetched fresh for each test.
		this.modulo = ModuloMock.getInstance().getModuloValido();		
	}
	
	@After
	public void after() throws SQLException {
		RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}
	
	@Test
	public void insertModuloComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			final Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			// The repository is scoped to the mock tenant's code, and the lookup below passes that
			// same code.
			final ModuloRepositorio repositorio = new ModuloRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(this.modulo);
			final Optional<Modulo> moduloInserido = repositorio.selectByUnique(this.modulo.getCodigo(), inquilino.getCodigo(), 
					SistemaMock.getInstance().getSistemaValido().getCodigo());
			Assert.assertEquals(Boolean.valueOf(true), Boolean.valueOf(moduloInserido.isPresent()));
		} finally {
			// Rollback discards the inserted modulo, leaving only the script rows for after() to
			// remove.
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

}
