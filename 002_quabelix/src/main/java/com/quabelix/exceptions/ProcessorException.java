package com.quabelix.exceptions;

import com.quabelix.enumerations.ErrorType;

/**
 * Erro de processamento de uma requisição; carrega a mensagem do tipo de erro.
 */
public class ProcessorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ProcessorException(ErrorType errorType)
    {
        super(errorType.getMessage());
    }
}
