/*
 * Builds one object of type T from data read through the reader.
 */
package com.quabelix.proprietary.security;

interface IProprietaryLoader<T> {
    T load(ProprietaryStreamReader streamReader);
}
