// Stand-in for the unserved message library type com.belrolin.roe.PingRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class PingRequestMessage extends RogMessageImpl
{
    public static PingRequestMessage create() { return new PingRequestMessage(); }
}
