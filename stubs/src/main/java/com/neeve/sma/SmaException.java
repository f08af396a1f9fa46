// Stand-in for the unserved platform type com.neeve.sma.SmaException: a messaging failure.
package com.neeve.sma;

public class SmaException extends Exception
{
    public SmaException(String message)
    {
        super(message);
    }

    public SmaException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
