// Stand-in for the unserved platform type com.neeve.sma.SmaPermanentException: a failure that retrying will not mend.
package com.neeve.sma;

public class SmaPermanentException extends RuntimeException
{
    public SmaPermanentException(String message)
    {
        super(message);
    }
}
