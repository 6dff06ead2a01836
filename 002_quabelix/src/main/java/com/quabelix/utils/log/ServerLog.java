/*
 * Holds one shared java.util.logging logger named "com.quabelix"; the private constructor keeps
 * the class from being instantiated.
 */
package com.quabelix.utils.log;

import java.util.logging.Logger;

/**
 * Log do servidor.
 */
public final class ServerLog
{
    public static final Logger LOGGER = Logger.getLogger("com.quabelix");

    private ServerLog()
    {
    }
}
