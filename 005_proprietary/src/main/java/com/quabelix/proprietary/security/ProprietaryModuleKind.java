/*
 * Module kinds; ProprietarySeniorModule stores one, defaulting to the first.
 */
package com.quabelix.proprietary.security;

public enum ProprietaryModuleKind {
    SENIOR_G5,
    SENIOR_WEB_G5,
    SENIOR_G6,
    R1,
    R2,
    R3,
    R4,
    R5,
    R6,
    INTEGRATION,
    CONTAINER
}
