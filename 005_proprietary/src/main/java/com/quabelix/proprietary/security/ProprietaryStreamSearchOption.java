package com.quabelix.proprietary.security;

/**
 * Define os possiveis elementos de busca do arquivo proprietário.
 */
public enum ProprietaryStreamSearchOption {
    /**
     * Each constant selects a table position read from the header by loadHeader.
     */
    SYSTEM_TABLE, MODULE_TABLE, DATABASE_TABLE, ARTIFACT_TABLE, MOTIVE_CODES
}
