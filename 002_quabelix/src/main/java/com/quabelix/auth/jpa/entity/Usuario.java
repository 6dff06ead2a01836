package com.quabelix.auth.jpa.entity;

import com.quabelix.utils.auth.Crypt;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.eclipse.persistence.annotations.Multitenant;
import org.eclipse.persistence.annotations.TenantDiscriminatorColumn;

/**
 * Usuário.
 */
@Entity
@Table(name = "usuario", uniqueConstraints = @UniqueConstraint(columnNames = { "email", "codigoInquilino", "provedorAutenticacao" }))
@Multitenant
@TenantDiscriminatorColumn(name = "codigoInquilino", length = 32)
@AttributeOverride(name = "codigoInquilino", column = @Column(name = "codigoInquilino", insertable = false, updatable = false))
public class Usuario extends EntidadeMultiInquilino
{    
    /**
     * Identificador interno único do usuário.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private int codigo;

    /**
     * Codigo do usuário no sistema.
     */
    @Column(name = "codigousuariosistema", nullable = false)
    private int codigoUsuarioSistema;

    /**
     * Nome curto do usuário.
     */
    @Column(name = "nomecurto", nullable = false)
    private String nomeCurto;

    /**
     * Nome longo do usuário.
     */
    @Column(name = "nomelongo", nullable = false)
    private String nomeLongo;

    /**
     * Email do usuário.
     */
    @Column(name = "email", nullable = false)
    private String email;

    /**
     * Provedor de autenticação do usuário.
     */
    @Column(name = "provedorautenticacao", nullable = false)
    private int provedorAutenticacao;

    /**
     * Senha do usuário.
     */
    @Column(name = "senha")
    private String senhaCriptografada;

    /**
     * Data de alteração.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dataAlteracao", nullable = false)
    private Date dataAlteracao;

    /**
     * Data do último login.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "dataUltimoLogin")
    private Date dataUltimoLogin;

    @Transient
    private int horasUltimoLoginSistema;

    /**
     * Senha do usuário.
     */
    @Transient
    private String senha;

    /**
     * Inquilino ao qual o usuário pertence.
     */
    @Transient
    @Deprecated
    private Inquilino inquilino;

    /**
     * Obtém o identificador interno único do usuário.
     *
     * @return Valor.
     */
    public int getCodigo()
    {
        return codigo;
    }

    /**
     * Define o identificador interno único do usuário.
     *
     * @param codigo Valor.
     */
    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    /**
     * Obtém o código do usuário no sistema.
     *
     * @return Valor.
     */
    public int getCodigoUsuarioSistema()
    {
        return codigoUsuarioSistema;
    }

    /**
     * Define o código do usuário no sistema.
     *
     * @param codigoUsuarioSistema Valor.
     */
    public void setCodigoUsuarioSistema(int codigoUsuarioSistema)
    {
        this.codigoUsuarioSistema = codigoUsuarioSistema;
    }

    /**
     * Obtém o nome curto do usuário.
     *
     * @return Valor.
     */
    public String getNomeCurto()
    {
        return nomeCurto;
    }

    /**
     * Define o nome curto do usuário.
     *
     * @param nomeCurto Valor.
     */
    public void setNomeCurto(String nomeCurto)
    {
        this.nomeCurto = nomeCurto;
    }

    /**
     * Obtém o nome longo do usuário.
     *
     * @return Valor.
     */
    public String getNomeLongo()
    {
        return nomeLongo;
    }

    /**
     * Define o nome longo do usuário.
     *
     * @param nomeLongo Valor.
     */
    public void setNomeLongo(String nomeLongo)
    {
        this.nomeLongo = nomeLongo;
    }

    /**
     * Obtém o email do usuário.
     *
     * @return Valor.
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * Define o email do usuário.
     *
     * @param email Valor.
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * Obtém o provedor de autenticação do usuário.
     *
     * @return Valor.
     */
    public int getProvedorAutenticacao()
    {
        return provedorAutenticacao;
    }

    /**
     * Define o provedor de autenticação do usuário.
     *
     * @param provedorAutenticacao Valor.
     */
    public void setProvedorAutenticacao(int provedorAutenticacao)
    {
        this.provedorAutenticacao = provedorAutenticacao;
    }

    /**
     * Obtém a senha do usuário.
     *
     * @return Valor.
     */
    public String getSenha()
    {
        String senhaDescriptografada = null;

        try
        {
            senhaDescriptografada = Crypt.decrypt(senhaCriptografada);
        }
        catch(Exception ex)
        {
            throw new RuntimeException("Erro ao obter senha", ex);
        }

        return senhaDescriptografada;
    }

    /**
     * Obtém a senha criptografada do usuário.
     *
     * @return Valor.
     */
    public String getSenhaCriptografada()
    {
        return senhaCriptografada;
    }

    /**
     * Define a senha do usuário.
     *
     * @param senha Valor.
     */
    public void setSenha(String senha)
    {
        try
        {
            senhaCriptografada = Crypt.encrypt(senha);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Erro ao gerar senha", e);
        }
    }

    /**
     * Obtém a data de alteração.
     *
     * @return Valor.
     */
    public Date getDataAlteracao()
    {
        return dataAlteracao;
    }

    /**
     * Define a data de alteração;
     *
     * @param dataAlteracao Valor.
     */
    public void setDataAlteracao(Date dataAlteracao)
    {
        this.dataAlteracao = dataAlteracao;
    }

    /**
     * Obtém a data do último login.
     *
     * @return Valor.
     */
    public Date getDataUltimoLogin()
    {
        return dataUltimoLogin;
    }

    /**
     * Define a data do último login.
     *
     * @param dataUltimoLogin Valor.
     */
    public void setDataUltimoLogin(Date dataUltimoLogin)
    {
        this.dataUltimoLogin = dataUltimoLogin;
    }

    /**
     * Obtém o inquilino ao qual o usuário pertence.
     *
     * @return Valor.
     */
    @Deprecated
    public Inquilino getInquilino()
    {
        return inquilino;
    }

    /**
     * Define o inquilino ao qual o usuário pertence.
     *
     * @param inquilino Valor.
     */
    @Deprecated
    public void setInquilino(Inquilino inquilino)
    {
        this.inquilino = inquilino;
    }
}
