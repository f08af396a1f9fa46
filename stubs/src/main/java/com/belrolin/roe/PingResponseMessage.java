// Stand-in for the unserved message library type com.belrolin.roe.PingResponseMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class PingResponseMessage extends RogMessageImpl
{
    public static PingResponseMessage create() { return new PingResponseMessage(); }
}
