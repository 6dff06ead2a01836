/*
 * Two-way conversion of stored passwords. The text is turned into UTF-8 bytes, ciphered with a
 * fixed key into hex, and returned as an ASCII string; decrypt runs the steps in reverse. A null
 * passes through both directions as null.
 */
package com.quabelix.utils.auth;

import br.com.quabelix.asas.rtpropsecurity.TPropSecurity;

import java.nio.charset.StandardCharsets;

/**
 * Cifra reversível das senhas gravadas, com a cifra hexadecimal de {@link TPropSecurity}.
 */
public final class Crypt
{
    /**
     * One key is built once and used for every value. Changing it means decrypt no longer restores
     * values stored earlier.
     */
    private static final byte[] KEY = "quabelix.usuario.senha".getBytes(StandardCharsets.US_ASCII);

    private Crypt()
    {
    }

    public static String encrypt(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Hex output uses only ASCII digits and letters, so US_ASCII turns it into a String and
        // back without loss. A non-ASCII character takes several UTF-8 bytes, and each byte
        // becomes two hex characters.
        return new String(TPropSecurity.hexaEncrypt(value.getBytes(StandardCharsets.UTF_8), KEY), StandardCharsets.US_ASCII);
    }

    public static String decrypt(String value)
    {
        if (value == null)
        {
            return null;
        }
        return new String(TPropSecurity.hexaDecrypt(value.getBytes(StandardCharsets.US_ASCII), KEY), StandardCharsets.UTF_8);
    }
}
