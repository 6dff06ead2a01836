package com.quabelix.proprietary.security;

/**
 * Define em que plataformas está disponível este módulo.
 */
public enum ProprietaryModulePlataform {
    /**
     * O módulo está disponível apenas na plataforma Delphi.
     */
    DELPHI,
    /**
     * O módulo está disponível apenas na plataforma Java.
     */
    JAVA,
    /**
     * O módulo está disponível nas duas plataformas, com Delphi como padrão.
     */
    BOTH_DEFAULT_DELPHI,
    /**
     * O módulo está disponível nas duas plataformas, com Java como padrão.
     */
    BOTH_DEFAULT_JAVA,
}
