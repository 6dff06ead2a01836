package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.EnumSet;

/**
 * Every member is static; the office check result is shared by the whole process.
 */
public final class ProprietaryUtil {
  public static final byte TECHNOLOGY_SYSTEM_ID = 0;
  private static final String SENIOR_OFFICE_PDCIP = "10.0.0.1";
  private static final String SENIOR_OFFICE_LNXIP = "10.0.0.3";
  private static final String SENIOR_OFFICE_PDCNAME = "domain-controller.example";
  private static final String SENIOR_OFFICE_LNXNAME = "build-server.example";

  /**
   * Set only after a full check, so later calls return the stored result even if the network
   * changes.
   */
  private static boolean verifiedSeniorOffice = false;
  private static boolean seniorOfficeResult;

  static final Charset CHARSET = Charset.forName("Cp1252");

  /**
   * Retorna se a aplicação está rodando no escritório da empresa ou não.
   *
   * @return a aplicação está rodando no escritório da empresa ou não.
   */
  public static boolean isSeniorOffice() {
    // Usa uma variável de classe para guardar a informação, a fim de evitar
    // vários hits computacionais
    if (verifiedSeniorOffice) {
      return seniorOfficeResult;
    }

    boolean result = false;

    // Verifica se estamos na mesma rede que o PDC e o Linux Tecnologia
    if (getIpFromHostName(SENIOR_OFFICE_PDCNAME).equals(SENIOR_OFFICE_PDCIP)
        && getIpFromHostName(SENIOR_OFFICE_LNXNAME).equals(SENIOR_OFFICE_LNXIP)) {

      // Escaped backslashes produce a UNC path of the form
      // \\SENIOR_OFFICE_PDCNAME\TECNOLOGIA\NAOREMOVA.TXT.
      String fileName =
          "\\\\" + SENIOR_OFFICE_PDCNAME + "\\TECNOLOGIA\\" + "NAOREMOVA.TXT";
      try (InputStreamReader fis = new InputStreamReader(new FileInputStream(fileName));
          BufferedReader br = new BufferedReader(fis)) {
        // Lê do arquivo a partir do file share para verificar se estamos realmente na mesma rede
        String strLine;

        // Read File Line By Line
        while ((strLine = br.readLine()) != null) {
          // Both texts must appear on the same line; the first such line ends the read.
          if (strLine.contains("Acme Software Inc.") && strLine.contains("Tecnologia")) {
            result = true;
            break;
          }
        }
      } catch (Throwable e) {
        // Ignora o erro e retorna apenas a variável result
      }
    }

    // A false result is cached too, including after a lookup or read failure, so it is never
    // retried.
    verifiedSeniorOffice = true;
    seniorOfficeResult = result;
    return result;
  }

  /**
   * An unknown host yields an empty string, so the caller's equals against an IP fails instead of
   * throwing.
   */
  private static String getIpFromHostName(String aHostName) {
    try {
      return InetAddress.getByName(aHostName).getHostAddress();
    } catch (UnknownHostException e) {
      return "";
    }
  }

  /**
   * Compara duas versões. O retorno vai funcionar assim: - Retorno < 0: versao1 < versao2 - Retorno == 0: versao1 = versao2 - Retorno > 0: versao1 > versao2
   *
   * @param versao1 primeira versão
   * @param versao2 segunda versão
   * @param options opções que alteram a comparação
   * @return o resultado da comparação
   */
  public static int compareVersions(
      IModuleVersion versao1,
      IModuleVersion versao2,
      EnumSet<ModuleVersionComparisonFlag> options) {
    // The first differing field decides, in this order: environment, innovation, base, build,
    // letter, beta. The result is a difference, not just a sign: builds 10 and 3 give 7.
    int result = 0;
    if (ByteUtil.unsigned(versao1.getEnvironment())
        != ByteUtil.unsigned(versao2.getEnvironment())) {
      result =
          ByteUtil.unsigned(versao1.getEnvironment()) - ByteUtil.unsigned(versao2.getEnvironment());
    } else if (ByteUtil.unsigned(versao1.getInnovation())
        != ByteUtil.unsigned(versao2.getInnovation())) {
      result =
          ByteUtil.unsigned(versao1.getInnovation()) - ByteUtil.unsigned(versao2.getInnovation());
    } else if (ByteUtil.unsigned(versao1.getBase()) != ByteUtil.unsigned(versao2.getBase())) {
      result = ByteUtil.unsigned(versao1.getBase()) - ByteUtil.unsigned(versao2.getBase());
    } else if (ByteUtil.unsigned(versao1.getBuild()) != ByteUtil.unsigned(versao2.getBuild())) {
      result = ByteUtil.unsigned(versao1.getBuild()) - ByteUtil.unsigned(versao2.getBuild());
    } else if (!versao1.getLetter().equals(versao2.getLetter())
        && !options.contains(ModuleVersionComparisonFlag.IGNORE_LETTER)) {
      // Letters that differ only in case compare equal here, and the beta check is then skipped.
      result = versao1.getLetter().toUpperCase().compareTo(versao2.getLetter().toUpperCase());
    } else if (versao1.isBeta() != versao2.isBeta()
        && !options.contains(ModuleVersionComparisonFlag.IGNORE_BETA)) {
      // Both flags are negated, so the comparison runs on "is not beta" rather than on isBeta.
      result = ByteUtil.ord(!versao1.isBeta()) - ByteUtil.ord(!versao2.isBeta());
    }

    return result;
  }

  /**
   * Converte uma String que contenha um número hexadecimal para um Inteiro.
   *
   * @param value Valor presente na String.
   * @return O valor em um inteiro.
   */
  public static int hexaToInt(String value) {
    try {
      // Parsing as long accepts full 32-bit values: "FFFFFFFF" becomes -1. Longer values keep only
      // their low 32 bits.
      return (int) Long.parseLong(value, 16);
    } catch (NumberFormatException e) {
      // A null value also ends up here, since Long.parseLong throws NumberFormatException for it.
      throw new ConvertNumberException(
          String.format("O valor '%s' não é um número hexadecimal válido.", value), e);
    }
  }

  /**
   * Converte um array de bytes para uma String usando o encoding CP1252 (ANSI).
   *
   * @param arr Array de bytes.
   * @return Retorna uma String com o valor do array.
   */
  public static String byteArrayToString(byte[] arr) {
    // Decoding with a Charset never throws; bytes that cannot be mapped are replaced.
    return new String(arr, CHARSET);
  }
}
