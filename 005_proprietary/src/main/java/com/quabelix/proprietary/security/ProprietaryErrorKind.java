package com.quabelix.proprietary.security;

/**
 * Error categories carried by ProprietaryException. ProprietaryInitializeException prints the
 * ordinal in its message, so reordering or inserting constants changes the numbers users see.
 * UNDEFINED stands in for a null kind.
 */
public enum ProprietaryErrorKind {
    // erro não definido.
    UNDEFINED,
    // o arquivo informado não foi encontrado ou não existe.
    FILE_NOT_FOUND,
    // o hash do arquivo é inválido, ele está corrompido.
    INVALID_HASH,
    // o id do arquivo é inválido, ele está corrompido.
    INVALID_ID,
    // a senha de proteção do arquivo é inválida ou incorreta.
    INVALID_PASSWORD,
    // a propritária encontrou um arquivo legado, que está desatualizado.
    FILE_IS_TOO_OLD,
    // a data de validade do arquivo de proteção expirou.
    FILE_IS_OUT_OF_DATE,
    // a propritária gerou um arquivo exclusivo para testes.
    FILE_JUST_FOR_TEST,
    // o sistema solicitado não foi encontrado.
    SYSTEM_NOT_FOUND,
    // o módulo não foi encontrado ou não foi bem especificado.
    MODULE_NOT_FOUND,
    // o submódulo do sistema web não foi encontrado ou não foi bem especificado.
    WEB_MODULE_NOT_FOUND,
    // o módulo não está ativo.
    INACTIVE_MODULE,
    // o módulo expirou.
    MODULE_IS_OUT_OF_DATE,
    // a propritária identificou um código de erro.
    ERROR_CODE,
    // o código do cliente é diferente.
    CUSTOMER_CODE_DIFF,
}
