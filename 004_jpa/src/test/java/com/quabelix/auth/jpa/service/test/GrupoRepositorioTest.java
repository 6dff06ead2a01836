/*
 * Exercises the JPA group repository against the live database. Each test seeds the tenant row by
 * script and builds a GrupoRepositorioJPA scoped to the InquilinoMock tenant code. It then works
 * on the shared GrupoMock entity inside one transaction and rolls that transaction back, so no
 * group row survives. After each test, the tenant row is removed again by script.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.repositories.GrupoRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoRepositorio;
import com.quabelix.auth.jpa.service.mock.GrupoMock;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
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

public class GrupoRepositorioTest {

	private Grupo grupo;

	@Before
	public void setUp() throws SQLException {
		// The tenant is deleted first so that a row left by an earlier run does not meet the
		// insert. The insert sits in finally, so it runs even when the delete fails; the delete's
		// exception still propagates afterwards unless the insert throws too.
		try {
			RunSqlScript.delete(ScriptType.DELETE_TENANT);
		} finally {
			RunSqlScript.insert(ScriptType.INSERT_TENANT);
		}
		this.grupo = GrupoMock.getInstance().getGrupoValido();
	}

	@After
	public void after() throws SQLException {
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}

	@Test
	public void insereGrupoComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			// Everything below runs inside this transaction, and the finally rolls it back, so the
			// inserted group is visible only through this EntityManager.
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoRepositorio<Grupo> repositorio = new GrupoRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(grupo);
			// The lookup goes by name, provider and tenant code. get() throws
			// NoSuchElementException when nothing matches, so the assertNotNull that follows never
			// becomes the failing check.
			Grupo grupoInserido = repositorio
					.selectByUnique(grupo.getNome(), grupo.getProvedorAutenticacao(), grupo.getCodigoInquilino()).get();
			Assert.assertNotNull(grupoInserido);
			Assert.assertEquals(grupo.getId(), grupoInserido.getId());
			Assert.assertEquals(grupo.getCodigoInquilino(), grupoInserido.getCodigoInquilino());
			Assert.assertEquals(grupo.getNome(), grupoInserido.getNome());
			Assert.assertEquals(grupo.getProvedorAutenticacao(), grupoInserido.getProvedorAutenticacao());
		} finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

	@Test
	public void alteraGrupoComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoRepositorio<Grupo> repositorio = new GrupoRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(grupo);
			Grupo grupoInserido = repositorio
					.selectByUnique(grupo.getNome(), grupo.getProvedorAutenticacao(), grupo.getCodigoInquilino()).get();
			// The second lookup uses the new name, so finding a row shows the update is visible
			// within the transaction. With the mock values it searches for "Mobilidade Alterado",
			// provider 2, tenant 999.
			grupoInserido.setNome("Mobilidade Alterado");
			repositorio.atualizar(grupoInserido);
			Grupo grupoAlterado = repositorio.selectByUnique(grupoInserido.getNome(),
					grupoInserido.getProvedorAutenticacao(), grupoInserido.getCodigoInquilino()).get();
			Assert.assertNotNull(grupoAlterado);
			Assert.assertEquals(grupoInserido.getId(), grupoAlterado.getId());
			Assert.assertEquals(grupoInserido.getCodigoInquilino(), grupoAlterado.getCodigoInquilino());
			Assert.assertEquals(grupoInserido.getNome(), grupoAlterado.getNome());
			Assert.assertEquals(grupoInserido.getProvedorAutenticacao(), grupoAlterado.getProvedorAutenticacao());
		} finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

	@Test
	public void deletaGrupoComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoRepositorio<Grupo> repositorio = new GrupoRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(grupo);
			// Add and remove happen in one transaction, so obterPorId is expected to return an
			// empty Optional for id 999.
			repositorio.remover(grupo);
			Optional<Grupo> grupoOpt = repositorio.obterPorId(grupo.getId());
			Assert.assertEquals(false, grupoOpt.isPresent());
		} finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

	@Test
	public void tentaDeletarGrupoInexistente() {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoRepositorio<Grupo> repositorio = new GrupoRepositorioJPA(entityManager, inquilino.getCodigo());
			// A new Grupo with only the tenant code set. remover is expected to throw with exactly
			// the message "Entidade não existe.".
			Grupo grupoInesistente = new Grupo();
			grupoInesistente.setCodigoInquilino(inquilino.getCodigo());
			repositorio.remover(grupoInesistente);
			Assert.fail("Deveria ter lançado a exceção.");
		} catch (Exception ex) {
			Assert.assertEquals("Entidade não existe.", ex.getMessage());
		} finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

}
