/*
 * Tests the JPA repository for group-user links. setUp seeds tenant, group and user rows by
 * script, and each test adds the shared GrupoUsuarioMock link inside a transaction that is always
 * rolled back. after then removes the seeded rows by script. The link fixture holds the very Grupo
 * and Usuario objects kept in the grupo and usuario fields, so their ids agree.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Grupo;
import com.quabelix.auth.jpa.entity.GrupoUsuario;
import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.repositories.GrupoUsuarioRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.GrupoUsuarioRepositorio;
import com.quabelix.auth.jpa.service.mock.GrupoMock;
import com.quabelix.auth.jpa.service.mock.GrupoUsuarioMock;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
import com.quabelix.auth.jpa.service.mock.UsuarioMock;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;

import java.util.Optional;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GrupoUsuariosRepositorioTest {

	private GrupoUsuario grupoUsuarios;
	private Grupo grupo;
	private Usuario usuario;

	@Before
	public void setUp() throws Exception {
		// Rows are seeded in the order tenant, group, user; after deletes them in the reverse
		// order.
		RunSqlScript.insert(ScriptType.INSERT_TENANT);
		RunSqlScript.insert(ScriptType.INSERT_GRUPO);
		RunSqlScript.insert(ScriptType.INSERT_USUARIO);
		grupo = GrupoMock.getInstance().getGrupoValido();
		usuario = UsuarioMock.getInstance().getUsuarioValido();
		grupoUsuarios = GrupoUsuarioMock.getInstance().getGrupoUsuarioValido();
	}

	@After
	public void after() throws Exception {
		RunSqlScript.delete(ScriptType.DELETE_USUARIO);
		RunSqlScript.delete(ScriptType.DELETE_GRUPO);
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}
	
	@Test
	public void ao_inserir_grupousuario_com_sucesso_os_dados_retornados_na_consulta_devem_condizer() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoUsuarioRepositorio<GrupoUsuario> repositorio = new GrupoUsuarioRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(grupoUsuarios);
			
			// The unique lookup takes group id, tenant code and user code, which are 999, 999 and
			// 999 with the mocks.
			GrupoUsuario grupoUsuariosInserido = repositorio.selectByUnique(grupo.getId(), inquilino.getCodigo(), usuario.getCodigo()).get();
			Assert.assertNotNull(grupoUsuariosInserido);
			Assert.assertEquals(grupoUsuarios.getId(), grupoUsuariosInserido.getId());
			Assert.assertEquals(grupoUsuarios.getGrupo().getId(), grupoUsuariosInserido.getGrupo().getId());
			Assert.assertEquals(grupoUsuarios.getCodigoInquilino(), grupoUsuariosInserido.getCodigoInquilino());
			Assert.assertEquals(grupoUsuarios.getUsuario().getCodigo(), grupoUsuariosInserido.getUsuario().getCodigo());
		}finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}
	
	@Test
	public void ao_deletar_grupousuario_considerando_id_inquilino_e_provedor_autenticacao_nao_deve_lancar_excecao() throws Exception{
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			GrupoUsuarioRepositorio<GrupoUsuario> repositorio = new GrupoUsuarioRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(grupoUsuarios);
				
			// Deletes by tenant code and the group's provider value, 999 and 2 with the mocks,
			// inside the open transaction. The lookup below then expects no link for that group,
			// tenant and user.
			repositorio.deleteByInquilinoAndProvedor(inquilino.getCodigo(), grupoUsuarios.getGrupo().getProvedorAutenticacao());
			Optional<GrupoUsuario> grupoUsuario = repositorio.selectByUnique(grupo.getId(), inquilino.getCodigo(), usuario.getCodigo());
						
			Assert.assertEquals(false, grupoUsuario.isPresent());
			}finally {
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

}
