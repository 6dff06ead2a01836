package com.quabelix.proprietary.security;

/**
 * Layout parameters of the proprietary file. Every size defaults to ONE_BYTE and every position to
 * 0 until a loader sets them.
 */
final class ProprietaryDataHeader
{
	public ProprietaryDataHeader()
	{
	}
	
	/**Tamanho utilizado pelo campo "Cód Sistema" dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize systemCodeSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Posi??o do in?cio da tabela de sistemas dentro do arquivo de propriet?rio.*/
	private int systemTablePos;
	
	/**Tamanho utilizado pela tabela de sistemas dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize systemTableSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Tamanho utilizado pelo campo "cód módulo" dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize moduleCodeSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Posi??o do in?cio da tabela de m?dulos dentro do arquivo de propriet?rio.*/
	private int moduleTablePos;
	
	/**Tamanho utilizado pela tabela de m?dulos dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize moduleTableSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Posi??o do in?cio da tabela de banco de dados dentro do arquivo de propriet?rio.*/
	private int databaseTablePos;
	
	/**Tamanho utilizado pela tabela de banco de dados do arquivo de propriet?rio.*/
	private ProprietaryDataSize databaseTableSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Posi??o do in?cio da tabela de artefatos dentro do arquivo de propriet?rio.*/
	private int artifactTablePos;
	
	/**Tamanho utilizado pela tabela de artefatos dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize artifactTableSize = ProprietaryDataSize.ONE_BYTE;
	
	/**Posi??o do in?cio da tabela de motivos de libera??o dentro do arquivo de propriet?rio.*/
	private int motiveCodeTablePos;
	
	/**Tamanho utilizado pela tabela de motivos de libera??o dentro do arquivo de propriet?rio.*/
	private ProprietaryDataSize motiveCodeTableSize = ProprietaryDataSize.ONE_BYTE;
	
	/**
	 * The meaning of baseDate and of the date, quantity and version sizes is kept as stored; this
	 * class only holds them.
	 */
	private short baseDate;
	private ProprietaryDataSize dateSize = ProprietaryDataSize.ONE_BYTE;
	private ProprietaryDataSize quantitySize = ProprietaryDataSize.ONE_BYTE;
	
	private ProprietaryDataSize versionMajMinSize = ProprietaryDataSize.ONE_BYTE;
	private ProprietaryDataSize versionReleaseSize = ProprietaryDataSize.ONE_BYTE;
	private ProprietaryDataSize versionBuildSize = ProprietaryDataSize.ONE_BYTE;

	public ProprietaryDataSize getSystemCodeSize() { return this.systemCodeSize; }
	public void setSystemCodeSize(ProprietaryDataSize systemCodeSize) { this.systemCodeSize = systemCodeSize; }
	public int getSystemTablePos() { return this.systemTablePos; }
	public void setSystemTablePos(int systemTablePos) { this.systemTablePos = systemTablePos; }
	public ProprietaryDataSize getSystemTableSize() { return this.systemTableSize; }
	public void setSystemTableSize(ProprietaryDataSize systemTableSize) { this.systemTableSize = systemTableSize; }
	public ProprietaryDataSize getModuleCodeSize() { return this.moduleCodeSize; }
	public void setModuleCodeSize(ProprietaryDataSize moduleCodeSize) { this.moduleCodeSize = moduleCodeSize; }
	public int getModuleTablePos() { return this.moduleTablePos; }
	public void setModuleTablePos(int moduleTablePos) { this.moduleTablePos = moduleTablePos; }
	public ProprietaryDataSize getModuleTableSize() { return this.moduleTableSize; }
	public void setModuleTableSize(ProprietaryDataSize moduleTableSize) { this.moduleTableSize = moduleTableSize; }
	public int getDatabaseTablePos() { return this.databaseTablePos; }
	public void setDatabaseTablePos(int databaseTablePos) { this.databaseTablePos = databaseTablePos; }
	public ProprietaryDataSize getDatabaseTableSize() { return this.databaseTableSize; }
	public void setDatabaseTableSize(ProprietaryDataSize databaseTableSize) { this.databaseTableSize = databaseTableSize; }
	public int getArtifactTablePos() { return this.artifactTablePos; }
	public void setArtifactTablePos(int artifactTablePos) { this.artifactTablePos = artifactTablePos; }
	public ProprietaryDataSize getArtifactTableSize() { return this.artifactTableSize; }
	public void setArtifactTableSize(ProprietaryDataSize artifactTableSize) { this.artifactTableSize = artifactTableSize; }
	public int getMotiveCodeTablePos() { return this.motiveCodeTablePos; }
	public void setMotiveCodeTablePos(int motiveCodeTablePos) { this.motiveCodeTablePos = motiveCodeTablePos; }
	public ProprietaryDataSize getMotiveCodeTableSize() { return this.motiveCodeTableSize; }
	public void setMotiveCodeTableSize(ProprietaryDataSize motiveCodeTableSize) { this.motiveCodeTableSize = motiveCodeTableSize; }
	public short getBaseDate() { return this.baseDate; }
	public void setBaseDate(short baseDate) { this.baseDate = baseDate; }
	public ProprietaryDataSize getDateSize() { return this.dateSize; }
	public void setDateSize(ProprietaryDataSize dateSize) { this.dateSize = dateSize; }
	public ProprietaryDataSize getQuantitySize() { return this.quantitySize; }
	public void setQuantitySize(ProprietaryDataSize quantitySize) { this.quantitySize = quantitySize; }
	public ProprietaryDataSize getVersionMajMinSize() { return this.versionMajMinSize; }
	public void setVersionMajMinSize(ProprietaryDataSize versionMajMinSize) { this.versionMajMinSize = versionMajMinSize; }
	public ProprietaryDataSize getVersionReleaseSize() { return this.versionReleaseSize; }
	public void setVersionReleaseSize(ProprietaryDataSize versionReleaseSize) { this.versionReleaseSize = versionReleaseSize; }
	public ProprietaryDataSize getVersionBuildSize() { return this.versionBuildSize; }
	public void setVersionBuildSize(ProprietaryDataSize versionBuildSize) { this.versionBuildSize = versionBuildSize; }
}
