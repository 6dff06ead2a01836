/*
 * Pairs an inquilinoId with a provider number as one serializable key, compared by value so equal
 * pairs reach the same hash map entry.
 */
package com.quabelix.auth.utils;

import java.io.Serializable;

public class MapKey implements Serializable
{
	private static final long serialVersionUID = 4961880535905767644L;
	
	private int inquilinoId;
	private int provedorAutenticacao;
	
	public MapKey(int inquilinoId, int provedorAutenticacao)
	{
		this.inquilinoId = inquilinoId;
		this.provedorAutenticacao = provedorAutenticacao;
	}
	
	public int getInquilinoId()
	{
		return inquilinoId;
	}

	/**
	 * Setters change fields used by hashCode, so altering a key stored in a hash map strands its
	 * entry.
	 */
	public void setInquilinoid(int inquilinoId)
	{
		this.inquilinoId = inquilinoId;
	}

	public int getProvedorAutenticacao()
	{
		return provedorAutenticacao;
	}

	public void setProvedorAutenticacao(int provedorAutenticacao)
	{
		this.provedorAutenticacao = provedorAutenticacao;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapKey))
			return false;
		MapKey other = (MapKey) obj;
		return inquilinoId == other.inquilinoId && provedorAutenticacao == other.provedorAutenticacao;
	}

	@Override
	public int hashCode()
	{
		// For example (2, 3) hashes to 65; pairs such as (0, 31) and (1, 0) collide.
		return 31 * inquilinoId + provedorAutenticacao;
	}
}
