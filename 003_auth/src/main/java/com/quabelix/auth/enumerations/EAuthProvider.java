/*
 * Lists authentication providers, each with a numeric key and a string value matching its name;
 * getResource maps a key back to its constant and getProvedores returns all six in declaration
 * order.
 */
package com.quabelix.auth.enumerations;

import java.util.ArrayList;
import java.util.List;

public enum EAuthProvider
{
	RH(1, "RH"),
	ERP(2, "ERP"),
	ACESSO(3, "ACESSO"),
	REGENTE(4,"REGENTE"),
	BI(5, "BI"),
	HCM(10, "HCM");
	
	private EAuthProvider(int key, String value)
	{
		this.key = key;
		this.value = value;
	}
	
	private int key;
	private String value;
	
	public int getKey()
	{
		return key;
	}
	
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Keys are not contiguous, so any number other than 1 to 5 or 10, such as 6, throws a
	 * RuntimeException.
	 */
	public static EAuthProvider getResource(int type)
	{
		switch(type){
		case 1:		return RH;
		case 2:		return ERP;
		case 3:		return ACESSO;
		case 4: 	return REGENTE;
		case 5:		return BI;
		case 10:	return HCM;
		default:
			throw new RuntimeException(String.format("%s não é um identificador valido", type));
		}
	
	}
	
	public static List<EAuthProvider> getProvedores()
	{
		List<EAuthProvider> ret = new ArrayList<EAuthProvider>();
		ret.add(RH);
		ret.add(ERP);
		ret.add(ACESSO);
		ret.add(REGENTE);
		ret.add(BI);
		ret.add(HCM);
		
		return ret;
	}
	
}
