/*
 * Behaviours a motive code can request; the loader selects one by ordinal.
 */
package com.quabelix.proprietary.security;

public enum ProprietaryModuleExceptionType {
    IGNORE_LOAD,
    TEMPORARY_INATIVE,
    IGNORE_ENTERPRISE_ON_LOAD,
}
