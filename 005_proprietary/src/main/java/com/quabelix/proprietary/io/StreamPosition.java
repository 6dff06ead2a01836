/*
 * Selects what Stream.seek measures its offset from: the start, the current position, or the end.
 */
package com.quabelix.proprietary.io;

public enum StreamPosition
{
    BEGIN,
    CURRENT,
    END
}
