package com.quabelix.proprietary.security;

/**
 * Representa um banco de dados de produ??o liberado pela prote??o de propriet?rio.
 */
public final class ProprietaryDatabase implements IProprietaryDatabase
{
	/**
	 * Construtor padr?o dessa classe.
	 */
	public ProprietaryDatabase()
	{
	}
	
	/**
	 * Construtor dessa classe.
	 * @param aSystemCode C?digo do sistema que ser? retornado pela fun??o {@link #getSystemCode}.
	 * @param aPiracyPassword Senha de pirataria que ser? retornada pela fun??o {@link #getPiracyPassword}.
	 */
	public ProprietaryDatabase(int aSystemCode, String aPiracyPassword)
	{
		// databaseID stays "" and databaseType stays null; the loader sets them through the
		// setters.
		this.systemCode = aSystemCode;
		this.piracyPassword = aPiracyPassword;
	}
	
	private int systemCode;
	/**
	 * C?digo do sistema que est? utilizando o banco de dados.
	 * @see #getDatabaseID()
	 */
	@Override
	public final int getSystemCode() { return this.systemCode; }
	
	private String databaseID = "";
	/**Identifica??o ?nico do banco de dados dentro do sistema.*/
	@Override
	public final String getDatabaseID() { return this.databaseID; }
	
	private ProprietaryDatabaseType databaseType;
	/**Tipo do banco de dados, podendo ser, produ??o, teste, demonstra??o, entre outros.*/
	@Override
	public final ProprietaryDatabaseType getPropDatabaseType() { return this.databaseType; }
	/**
	 * Define o tipo do banco de dados, podendo ser, produ??o, teste, demonstra??o, entre outros.
	 * @param value Novo valor do tipo do banco de dados.
	 */
	public final void setDatabaseType(ProprietaryDatabaseType value) { this.databaseType = value; }
	
	private String piracyPassword = "";
	/**
	 * Senha utilizada para acessar o banco de dados em ambiente fora de produ??o.
	 * @return Senha de pirataria do banco de dados.
	 */
	@Override
	public final String getPiracyPassword() { return this.piracyPassword; }

	final void setPiracyPassword(String piracyPassword) { this.piracyPassword = piracyPassword;	}
	final void setSystemCode(int systemCode) { this.systemCode = systemCode; }	
	final void setDatabaseID(String databaseID) { this.databaseID = databaseID; }
}
