package com.quabelix.exceptions;

import com.quabelix.enumerations.ErrorType;

/**
 * Erro de persistência; carrega a mensagem da causa, do texto ou do tipo de erro.
 */
public class PersistenceException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PersistenceException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }

    public PersistenceException(String message)
    {
        super(message);
    }

    public PersistenceException(ErrorType errorType)
    {
        super(errorType.getMessage());
    }
}
