/*
 * Checks that a sistema added through SistemaRepositorioJPA comes back from selectByInquilino with
 * the same code, tenant code and name. Each test seeds the tenant row by script, and the test
 * itself clears sistema rows before inserting. The transaction is always rolled back, and after()
 * deletes the sistema and tenant rows in that order.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.entity.Sistema;
import com.quabelix.auth.jpa.repositories.SistemaRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.SistemaRepositorio;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
import com.quabelix.auth.jpa.service.mock.SistemaMock;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SistemaRepositorioTest {

	/**
	 * Only the tenant is inserted here. Leftover sistema rows are cleared inside the test, so
	 * setup does not depend on that delete.
	 */
	@Before
	public void before() throws Exception {
		RunSqlScript.insert(ScriptType.INSERT_TENANT);
	}

	@After
	public void after() throws Exception {
		RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}

	@Test
	public void ao_inserir_sistema_os_dados_retornados_da_base_devem_condizer_com_os_inseridos() throws Exception {
		// given
		RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
		final Sistema sistema = SistemaMock.getInstance().getSistemaValido();

		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			// when
			entityManager.getTransaction().begin();
			final Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			// The repository is scoped to the mock tenant, and the query uses the same tenant
			// code.
			final SistemaRepositorio repositorio = new SistemaRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(sistema);
			final List<Sistema> sistemaInserido = repositorio.selectByInquilino(inquilino.getCodigo());
			// then
			Assert.assertNotNull(sistemaInserido);
			// get(0) expects the inserted sistema to be the first element. An empty list would
			// throw IndexOutOfBoundsException here instead of failing an assertion.
			Assert.assertEquals(sistema.getCodigo(), sistemaInserido.get(0).getCodigo());
			Assert.assertEquals(sistema.getCodigoInquilino(), sistemaInserido.get(0).getCodigoInquilino());
			Assert.assertEquals(sistema.getNome(), sistemaInserido.get(0).getNome());	
		} finally {
			// Rollback undoes the insert, so nothing written through JPA survives the test.
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}
}
