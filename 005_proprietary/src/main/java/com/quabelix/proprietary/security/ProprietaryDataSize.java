package com.quabelix.proprietary.security;

/**Tamanho utilizado por um campo dentro do arquivo de propriet?rio.*/
enum ProprietaryDataSize
{
	/**Tamanho de um byte.*/
	ONE_BYTE,
	/**Tamanho de dois bytes.*/
	TWO_BYTES,
	/**Tamanho de três bytes.*/
	THREE_BYTES,
	/**Tamanho de quatro bytes.*/
	FOUR_BYTES;
}
