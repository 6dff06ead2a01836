package com.quabelix.proprietary.security;

/**Tipo de contrato que determina o tipo de aluguel de máscaras (ou de número de usuários, em alguns casos).*/
public enum ProprietaryContractKind
{
	/**Contrato normal de aluguel de máscaras mensal.*/
	NORMAL,
	/**Instalação do sistema.*/
	IMPLANTATION,
	/**Contrato de demonstração do sistema.*/
	DEMO,
	/**Contrato de ensino.*/
	EDU,
	LUT,
	/**Contrato de teste do sistema.*/
	TEST,
	/**Contrato para sistema da cloud.*/
	SAAS
}
