/*
 * Carries a tenant's id, authentication provider code and Base64 proprietaria;
 * ProprietariaProvider decodes the text and requires the decoded customer code to equal the id.
 */
package com.quabelix.beans;

public class TenantBean {

  private int id;

  private int provedorAutenticacao;

  private String proprietariaBase64;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getProvedorAutenticacao() {
    return provedorAutenticacao;
  }

  public void setProvedorAutenticacao(int provedorAutenticacao) {
    this.provedorAutenticacao = provedorAutenticacao;
  }

  public String getProprietariaBase64() {
    return proprietariaBase64;
  }

  public void setProprietariaBase64(String proprietariaBase64) {
    this.proprietariaBase64 = proprietariaBase64;
  }

}
