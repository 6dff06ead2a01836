package com.quabelix.proprietary.security;

/**
 * Item de um módulo container, lido da sua tabela de dados.
 */
public final class ProprietaryContainerModuleItem
{
	private final String id;

	ProprietaryContainerModuleItem(ProprietaryStreamReader reader)
	{
		this.id = reader.readStr();
	}

	/** Identificador do item. */
	public final String getId() { return this.id; }
}
