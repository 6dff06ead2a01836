/*
 * Holds one byte constant, PROP_CONTROL_VERSION, and declares nothing else.
 */
package com.quabelix.proprietary.security;

public final class ProprietaryVersion {
  public static final byte PROP_CONTROL_VERSION = 0x9;
}
