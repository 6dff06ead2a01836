/*
 * Command-line walkthrough of the licence path. It reads the file named in args[0], Base64-encodes
 * it into a TenantBean with the id from args[1], and parses it through ProprietariaProvider. It
 * prints the customer, systems and modules, then runs the file and password rules and reports the
 * outcome. A refused licence is only reported. The program still goes on, in one transaction, to
 * replace any tenant with the same customer code by one built from the licence.
 */
package com.quabelix.auth.jpa.example;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.repositories.InquilinoRepositorioJPA;
import com.quabelix.auth.jpa.service.NowDateProvider;
import com.quabelix.auth.jpa.service.ProprietariaProvider;
import com.quabelix.auth.jpa.utils.JpaUtil;
import com.quabelix.beans.TenantBean;
import com.quabelix.proprietary.rule.RuleRepository;
import com.quabelix.proprietary.security.IProprietaryBaseModule;
import com.quabelix.proprietary.security.IProprietaryData;
import com.quabelix.proprietary.security.IProprietarySystem;
import com.quabelix.proprietary.security.ProprietaryException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.apache.commons.codec.binary.Base64;

/**
 * Exemplo: lê um arquivo de proprietária como um serviço recebe um inquilino, valida-o e grava o
 * inquilino criado dele. Argumentos: o arquivo de proprietária e o identificador do inquilino.
 */
public final class ExemploProprietaria {

    /**
     * Fewer than two arguments throw ArrayIndexOutOfBoundsException, and a non-numeric id throws
     * NumberFormatException. The provider test shows that an id other than the licence's customer
     * code is refused.
     */
    public static void main(String[] args) throws Exception {
        TenantBean tenantBean = new TenantBean();
        tenantBean.setId(Integer.parseInt(args[1]));
        // This has the same form the service input carries: Base64 of the raw file bytes.
        tenantBean.setProprietariaBase64(Base64.encodeBase64String(Files.readAllBytes(Paths.get(args[0]))));
        IProprietaryData data = ProprietariaProvider.getProprietariaTenant(tenantBean);
        System.out.printf("Cliente %d - %s%nArquivo %s, válido até %s%n", data.getCustomerCode(),
                data.getCustomerName(), data.getFileId(), data.getFileValidityDate());
        // Systems, and the modules inside each system, are read by index from 0 to getCount() - 1.
        for (int i = 0; i < data.getSystems().getCount(); i++) {
            IProprietarySystem sistema = data.getSystems().getItem(i);
            System.out.printf("Sistema %d%n", sistema.getCode());
            for (int j = 0; j < sistema.getCount(); j++) {
                IProprietaryBaseModule modulo = sistema.getItem(j);
                System.out.printf("  Módulo %d %s (%s)%n", modulo.getCode(), modulo.getName(), modulo.getModuleKind());
            }
        }

        // The caller hands in the installation id; the stored password still has to match it.
        RuleRepository regras = new RuleRepository(data, () -> "instalacao-exemplo", NowDateProvider.INSTANCE);
        try {
            // The file check runs before the password check, and the first failure skips the rest
            // and lands in the catch.
            regras.validateFile();
            regras.validatePassword();
            System.out.println("Proprietária válida.");
        } catch (ProprietaryException e) {
            System.out.println("Proprietária recusada: " + e.getMessage());
        }

        EntityManager entityManager = JpaUtil.getEntityManager();
        // The transaction opens before the removal and the insertion, so both take effect together
        // at commit.
        entityManager.getTransaction().begin();
        InquilinoRepositorioJPA repositorio = new InquilinoRepositorioJPA(entityManager);
        // The lookup uses the licence's customer code, not the generated codigo. Removing the
        // earlier row first leaves one tenant for that code after each run.
        Optional<Inquilino> anterior = repositorio.obterPorCodigoSistema(data.getCustomerCode());
        if (anterior.isPresent()) {
            repositorio.remover(anterior.get());
        }
        // criarInquilino fills the name, customer code, file id, validity date and raw bytes from
        // the parsed licence.
        repositorio.adicionar(ProprietariaProvider.criarInquilino(data));
        entityManager.getTransaction().commit();
        // The row is read again after the commit. get() throws NoSuchElementException if nothing
        // is found.
        Inquilino inquilino = repositorio.obterPorCodigoSistema(data.getCustomerCode()).get();
        System.out.printf("Inquilino gravado: %d, cliente %d - %s, proprietária %s, válida até %s, ativo %s%n",
                inquilino.getCodigo(), inquilino.getCodigoInquilinoSistema(), inquilino.getNome(),
                inquilino.getProprietariaId(), inquilino.getDataProprietaria(), inquilino.isAtivo());
        entityManager.close();
    }
}
