// Stand-in for the unserved platform type com.neeve.util.UtlThrowable: renders a throwable with its stack trace.
package com.neeve.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class UtlThrowable
{
    private UtlThrowable()
    {
    }

    public static String prepareStackTrace(Throwable t)
    {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
