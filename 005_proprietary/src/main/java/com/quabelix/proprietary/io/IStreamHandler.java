/*
 * Reports a modification time for whatever backs a Stream.
 */
package com.quabelix.proprietary.io;

public interface IStreamHandler
{
    long lastModified();
}
