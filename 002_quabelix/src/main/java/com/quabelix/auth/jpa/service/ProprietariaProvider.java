/*
 * Turns a tenant's Base64 proprietaria into parsed data and then into a new tenant entity.
 * getProprietariaTenant decodes the text into the static byte array, writes it to a temporary file
 * and parses that file through ProprietaryData. criarInquilino then copies the parsed fields plus
 * those same raw bytes into an Inquilino, so it must follow the matching getProprietariaTenant
 * call. The bytes live in one static field shared by all callers, and each decode replaces them.
 */
package com.quabelix.auth.jpa.service;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.beans.TenantBean;
import com.quabelix.enumerations.ErrorType;
import com.quabelix.exceptions.ProcessorException;
import com.quabelix.proprietary.io.FileStream;
import com.quabelix.proprietary.io.Stream;
import com.quabelix.proprietary.security.IDateProvider;
import com.quabelix.proprietary.security.IProprietaryData;
import com.quabelix.proprietary.security.IProprietaryDataProvider;
import com.quabelix.proprietary.security.ProprietaryData;
import com.quabelix.utils.log.ServerLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

public class ProprietariaProvider {

  private static byte[] proprietaria;

  public static byte[] getProprietaria() {
    // Lazily substitutes an empty array, so a caller that runs before any decode gets zero bytes
    // instead of null.
    if (proprietaria == null) {
      proprietaria = new byte[0];
    }

    return proprietaria;
  }

  public static IProprietaryData getProprietariaTenant(TenantBean tenantBean) throws IOException, ProcessorException {
    ServerLog.LOGGER.info("Preparando para decodificar a proprietária em Base64.");
    proprietaria = Base64.decodeBase64(tenantBean.getProprietariaBase64());

    File arquivoProprietaria;
    arquivoProprietaria = File.createTempFile("prop_temp_" + tenantBean.getId(), ".tmp");
    FileOutputStream output = new FileOutputStream(arquivoProprietaria);

    try {
      IOUtils.write(proprietaria, output);
      ServerLog.LOGGER.info("Salvou a proprietaria com sucesso.");

      IProprietaryData instance = newPropData(arquivoProprietaria.getAbsolutePath());
      // Rejects a proprietaria issued for another customer: tenant id 7 with customer code 8
      // throws INVALID_TENANT, and the finally block still closes the stream.
      if (instance.getCustomerCode() != tenantBean.getId()) {
        throw new ProcessorException(ErrorType.INVALID_TENANT);
      }
      ServerLog.LOGGER.info("Decodificou a proprietaria com sucesso.");

      return instance;
    } finally {
      output.close();
    }
  }

  public static Inquilino criarInquilino(IProprietaryData iProprietaryData) {
    Inquilino inquilino = new Inquilino();
    inquilino.setCodigoInquilinoSistema(iProprietaryData.getCustomerCode());
    inquilino.setProprietariaId(iProprietaryData.getFileId());
    inquilino.setNome(iProprietaryData.getCustomerName());
    inquilino.setProprietaria(ProprietariaProvider.getProprietaria());
    inquilino.setAtivo(true);
    // Converts the validity LocalDate to midnight of that day in the default time zone, then to
    // epoch millis for java.sql.Date.
    inquilino.setDataProprietaria(new Date(iProprietaryData.getFileValidityDate().toDateTimeAtStartOfDay().getMillis()));
    return inquilino;
  }

  /**
   * Wraps the file path in an IProprietaryDataProvider that opens the file read-only, reports a
   * non-web, non-test setup and takes dates from the system clock.
   */
  private static IProprietaryData newPropData(final String fileName) {
    IProprietaryDataProvider propDataProvider = new IProprietaryDataProvider(){

      @Override
      public Stream newStream() {
        return new FileStream(fileName, "r");
      }

      @Override
      public boolean isWeb() {
        return false;
      }

      @Override
      public boolean isSeniorOffice() {
        return false;
      }

      @Override
      public String getFileName() {
        return fileName;
      }

      @Override
      public IDateProvider getDateProvider() {
        return new NowDateProvider();
      }

      @Override
      public boolean isTestInstance() {
        return false;
      }

    };
    return new ProprietaryData(propDataProvider);
  }

}
