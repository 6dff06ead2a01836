/*
 * SQL scripts seed a tenant, system, group and user before each test, and only then are an
 * EntityManager and its transaction opened. All work done through the repositories stays inside
 * that transaction and is rolled back at the end. The delete scripts then remove the seeded rows
 * in reverse order. A repository built with a tenant number stamps it on the entities it adds and
 * refuses entities that carry a different tenant.
 */
package com.quabelix.auth.jpa.service.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.entity.GrupoUsuario;
import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.entity.Modulo;
import com.quabelix.auth.jpa.entity.PropriedadeInquilino;
import com.quabelix.auth.jpa.entity.Sistema;
import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.repositories.GrupoRepositorioJPA;
import com.quabelix.auth.jpa.repositories.GrupoUsuarioRepositorioJPA;
import com.quabelix.auth.jpa.repositories.InquilinoRepositorioJPA;
import com.quabelix.auth.jpa.repositories.ModuloRepositorioJPA;
import com.quabelix.auth.jpa.repositories.PropriedadeInquilinoRepositorioJPA;
import com.quabelix.auth.jpa.repositories.SistemaRepositorioJPA;
import com.quabelix.auth.jpa.repositories.UsuarioRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoUsuarioRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.InquilinoRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.ModuloRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.PropriedadeInquilinoRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.SistemaRepositorio;
import com.quabelix.auth.jpa.repositories.interfaces.UsuarioRepositorio;
import com.quabelix.auth.jpa.service.ProprietariaProvider;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;
import com.quabelix.beans.TenantBean;
import com.quabelix.enumerations.ErrorType;
import com.quabelix.exceptions.PersistenceException;
import com.quabelix.proprietary.security.LicenceFile;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;

import javax.persistence.EntityManager;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.JNDIConnector;
import org.eclipse.persistence.sessions.server.ServerSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The store's lookups, deletes and rules on the seeded tenant 999; each test rolls back.
 */
public class RepositoriosTest {

	/**
	 * E-mail of the seeded user. The lookups below expect exactly one user with it.
	 */
	private static final String EMAIL = "usuarioteste@empresa.example";

	private EntityManager entityManager;

	@Before
	public void setUp() throws Exception {
		// Cleans up rows left by an earlier aborted run before seeding. The entityManager field is
		// still null here, so only the delete scripts run.
		after();
		// Rows are inserted parents first: tenant, then system, group and user. The delete scripts
		// run in the opposite order.
		RunSqlScript.insert(ScriptType.INSERT_TENANT);
		RunSqlScript.insert(ScriptType.INSERT_SISTEMA);
		RunSqlScript.insert(ScriptType.INSERT_GRUPO);
		RunSqlScript.insert(ScriptType.INSERT_USUARIO);
		entityManager = JpaUtil.getEntityManager();
		entityManager.getTransaction().begin();
	}

	@After
	public void after() throws Exception {
		// The field is null when this runs from setUp, or when setUp failed before opening the
		// EntityManager.
		if (entityManager != null) {
			// The rollback discards every change the test made through the repositories. Only the
			// seeded rows remain for the delete scripts.
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
		RunSqlScript.delete(ScriptType.DELETE_USUARIO);
		RunSqlScript.delete(ScriptType.DELETE_GRUPO);
		RunSqlScript.delete(ScriptType.DELETE_SISTEMA);
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}

	@Test
	public void inquilinosAtivacaoEProprietaria() throws Exception {
		InquilinoRepositorio<Inquilino> repositorio = new InquilinoRepositorioJPA(entityManager);
		// The seeded tenant has customer code 999999 and generated code 999.
		Inquilino inquilino = repositorio.obterPorCodigoSistema(999999).get();
		assertEquals(999, inquilino.getCodigo());
		// This is true for the file id string the seeded tenant holds and false for any other
		// string.
		assertTrue(repositorio.isProprietariaValida(999999, "2147483647"));
		assertFalse(repositorio.isProprietariaValida(999999, "outra"));

		// Activation is addressed by the customer code 999999, and the state is read back by the
		// tenant code 999.
		repositorio.desativarInquilino(999999);
		assertFalse(repositorio.obterPorId(999).get().isAtivo());
		repositorio.ativarInquilino(999999);
		assertTrue(repositorio.obterPorId(999).get().isAtivo());
		// Customer code 1 has no tenant, so activation throws PersistenceException with the
		// ACTIVATE_TENANT message.
		try {
			repositorio.ativarInquilino(1);
			fail("no tenant");
		} catch (PersistenceException e) {
			assertEquals(ErrorType.ACTIVATE_TENANT.getMessage(), e.getMessage());
		}

		inquilino.setNome("Renomeado");
		repositorio.atualizar(inquilino);
		assertTrue(repositorio.obterTodos().stream().anyMatch(i -> "Renomeado".equals(i.getNome())));
		repositorio.remover(inquilino);
		assertFalse(repositorio.obterPorCodigoSistema(999999).isPresent());
	}

	@Test
	public void inquilinoDaProprietariaGravado() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		licence.customerCode = 999998; // not the sample's, which the README's example stores
		// Only the bytes are needed, so the temporary file is deleted right after it is read.
		File file = licence.write(File.createTempFile("licenca", ".prop"));
		byte[] bytes = Files.readAllBytes(file.toPath());
		file.delete();
		TenantBean bean = new TenantBean();
		// The bean id must equal the licence's customer code, or getProprietariaTenant refuses the
		// licence.
		bean.setId(licence.customerCode);
		bean.setProprietariaBase64(Base64.encodeBase64String(bytes));
		InquilinoRepositorio<Inquilino> repositorio = new InquilinoRepositorioJPA(entityManager);
		repositorio.adicionar(ProprietariaProvider.criarInquilino(ProprietariaProvider.getProprietariaTenant(bean)));

		Inquilino inquilino = repositorio.obterPorCodigoSistema(999998).get();
		// The generated code is expected to be above the seeded 999.
		assertTrue(inquilino.getCodigo() > 999);
		assertEquals("Cliente Exemplo Ltda", inquilino.getNome());
		assertEquals(licence.validity.toString(), inquilino.getDataProprietaria().toString());
		assertTrue(repositorio.isProprietariaValida(999998, licence.fileId()));
		// Detaching everything makes the next lookup read the row again instead of returning the
		// cached instance. This proves the licence bytes were stored.
		entityManager.clear();
		assertArrayEquals(bytes, repositorio.obterPorId(inquilino.getCodigo()).get().getProprietaria());
	}

	@Test
	public void usuariosConsultasLoginESenha() throws Exception {
		UsuarioRepositorio<Usuario> repositorio = new UsuarioRepositorioJPA(entityManager, 999);
		// Arguments (1, 2, 999) find the seeded user, while (1, 999, 2) finds nothing, so argument
		// order matters.
		Usuario usuario = repositorio.getUsuarioByCodigoSistema(1, 2, 999).get();
		assertEquals(999, usuario.getCodigo());
		assertFalse(repositorio.getUsuarioByCodigoSistema(1, 999, 2).isPresent());
		assertEquals(1, repositorio.getUsuariosByEmail(EMAIL).size());
		assertEquals(1, repositorio.getUsuariosByEmailAndProvedorAutenticacao(EMAIL, 2).size());
		// The seeded user belongs to provider 2, so the same e-mail under provider 1 gives an
		// empty list.
		assertTrue(repositorio.getUsuariosByEmailAndProvedorAutenticacao(EMAIL, 1).isEmpty());
		assertTrue(repositorio.getUsuarioByEmailAndInquilino(EMAIL, 2, 999).isPresent());
		assertEquals(1, repositorio.getAllByAuthProvider(2).size());

		// No password is set in the seed. After setSenha the encrypted form differs from the plain
		// text, while getSenha still returns the plain text.
		assertNull(usuario.getSenha());
		usuario.setSenha("segredo");
		assertNotEquals("segredo", usuario.getSenhaCriptografada());
		assertEquals("segredo", usuario.getSenha());
		// registrarLogin returns the number of rows updated: 1 for the seeded user and 0 for the
		// unknown code 12345. The native query shows it writes the encrypted password to the senha
		// column.
		assertEquals(1, repositorio.registrarLogin(usuario));
		assertEquals(usuario.getSenhaCriptografada(),
				entityManager.createNativeQuery("SELECT senha FROM usuario WHERE id = 999").getSingleResult());
		Usuario desconhecido = new Usuario();
		desconhecido.setCodigo(12345);
		desconhecido.setCodigoInquilino(999);
		assertEquals(0, repositorio.registrarLogin(desconhecido));

		// Once the tenant is inactive, lookups by e-mail and by code skip its users.
		// getAllByAuthProvider still counts the user, so it does not check the tenant's state.
		new InquilinoRepositorioJPA(entityManager).desativarInquilino(999999);
		assertFalse(repositorio.getUsuarioByEmailAndInquilino(EMAIL, 2, 999).isPresent());
		assertFalse(repositorio.getUsuarioByCodigoSistema(1, 2, 999).isPresent());
		assertTrue(repositorio.getUsuariosByEmail(EMAIL).isEmpty());
		assertEquals(1, repositorio.getAllByAuthProvider(2).size());
	}

	@Test
	public void gruposEMembrosPorInquilinoEProvedor() throws Exception {
		GrupoRepositorio<Grupo> grupos = new GrupoRepositorioJPA(entityManager, 999);
		GrupoUsuarioRepositorio<GrupoUsuario> membros = new GrupoUsuarioRepositorioJPA(entityManager, 999);
		GrupoUsuario membro = new GrupoUsuario();
		// The group and the user are loaded as managed entities of tenant 999 before they are
		// linked.
		membro.setGrupo(grupos.selectByUnique("grupoteste", 2, 999).get());
		membro.setUsuario(new UsuarioRepositorioJPA(entityManager, 999).obterPorId(999).get());
		membros.adicionar(membro);
		// adicionar stamps the repository's tenant 999 on the new membership.
		assertEquals(999, membro.getCodigoInquilino());
		assertEquals(1, membros.obterPorUsuario(999).size());
		assertTrue(membros.selectByUnique(999, 999, 999).isPresent());

		// Deleting provider 1 leaves the membership, because its group belongs to provider 2.
		membros.deleteByInquilinoAndProvedor(999, 1);
		assertEquals(1, membros.obterPorUsuario(999).size());
		membros.deleteByInquilinoAndProvedor(999, 2);
		assertTrue(membros.obterPorUsuario(999).isEmpty());
		// The group is deleted only after its memberships have been removed.
		grupos.deleteByInquilinoAndProvedor(999, 2);
		assertFalse(grupos.selectByUnique("grupoteste", 2, 999).isPresent());
	}

	@Test
	public void sistemasEModulosPorInquilino() throws Exception {
		SistemaRepositorio sistemas = new SistemaRepositorioJPA(entityManager, 999);
		ModuloRepositorio modulos = new ModuloRepositorioJPA(entityManager, 999);
		// A module needs a code, name, user count, validity date and a system before it is added.
		Modulo modulo = new Modulo();
		modulo.setCodigo(1501);
		modulo.setNome("Modulo");
		modulo.setQtdUsuarios(10);
		modulo.setDataValidade(new Date(System.currentTimeMillis()));
		modulo.setSistema(sistemas.selectByInquilino(999).get(0));
		modulos.adicionar(modulo);

		// getBySystem(999, 8) finds the new module, while the reversed (8, 999) finds nothing.
		assertEquals(1, modulos.getBySystem(999, 8).size());
		assertTrue(modulos.getBySystem(8, 999).isEmpty());
		assertTrue(modulos.selectByUnique(1501, 999, 8).isPresent());
		// Modules are deleted before the systems they refer to.
		modulos.deleteByInquilino(999);
		assertTrue(modulos.getBySystem(999, 8).isEmpty());
		sistemas.deleteByInquilino(999);
		assertTrue(sistemas.selectByInquilino(999).isEmpty());
	}

	@Test
	public void propriedadesDoInquilino() throws Exception {
		PropriedadeInquilinoRepositorio<PropriedadeInquilino> repositorio = new PropriedadeInquilinoRepositorioJPA(entityManager, 999);
		PropriedadeInquilino propriedade = new PropriedadeInquilino();
		propriedade.setNome("url");
		propriedade.setValor("http://localhost/servicos");
		// The property is given no tenant. The repository bound to 999 supplies it as part of the
		// key.
		repositorio.adicionar(propriedade);
		assertEquals("http://localhost/servicos", repositorio.getPropriedade(999, "url").get().getValor());
		assertEquals(1, repositorio.getPropriedadesInquilino(999).size());

		repositorio.deleteByInquilino(999, "url");
		assertFalse(repositorio.getPropriedade(999, "url").isPresent());
		// Deleting a name that no longer exists throws PersistenceException. Its message is
		// PROPERTY_NOT_FOUND formatted with the name and then the tenant.
		try {
			repositorio.deleteByInquilino(999, "url");
			fail("removed");
		} catch (PersistenceException e) {
			assertEquals(String.format(ErrorType.PROPERTY_NOT_FOUND.getMessage(), "url", 999), e.getMessage());
		}
	}

	@Test
	public void repositorioRecusaEntidadeDeOutroInquilino() throws Exception {
		Sistema sistema = new SistemaRepositorioJPA(entityManager, 999).selectByInquilino(999).get(0);
		// A repository bound to tenant 998 refuses the entity stamped 999 for both remover and
		// adicionar. The message names the owning tenant first and the caller second.
		SistemaRepositorio outro = new SistemaRepositorioJPA(entityManager, 998);
		try {
			outro.remover(sistema);
			fail("other tenant");
		} catch (IllegalAccessException e) {
			assertEquals("Acesso negado aos dados do inquilino '999' pelo inquilino '998'.", e.getMessage());
		}
		try {
			outro.adicionar(sistema);
			fail("other tenant");
		} catch (IllegalAccessException e) {
			assertTrue(e.getMessage().contains("'998'"));
		}
		// A new Sistema with no tenant is accepted and stamped 998. Code 9 becomes a row of tenant
		// 998 until the rollback.
		Sistema novo = new Sistema();
		novo.setCodigo(9);
		novo.setNome("Sistema do outro");
		outro.adicionar(novo);
		assertEquals(998, novo.getCodigoInquilino());
		assertEquals(1, outro.selectByInquilino(998).size());
	}

	@Test
	public void customizerDeixaOsConectoresEmBuscaPorNomeComposto() {
		// Unwraps the EclipseLink server session to inspect its connectors. Both the write login
		// and the read pool must use a JNDIConnector for the named data source, and both must use
		// compound-name lookup.
		ServerSession session = entityManager.unwrap(JpaEntityManager.class).getServerSession();
		JNDIConnector escrita = (JNDIConnector) session.getLogin().getConnector();
		JNDIConnector leitura = (JNDIConnector) ((DatabaseLogin) session.getReadConnectionPool().getLogin()).getConnector();
		assertEquals("seniormobileDS", escrita.getName());
		assertEquals(JNDIConnector.COMPOUND_NAME_LOOKUP, escrita.getLookupType());
		assertEquals(JNDIConnector.COMPOUND_NAME_LOOKUP, leitura.getLookupType());
	}
}
