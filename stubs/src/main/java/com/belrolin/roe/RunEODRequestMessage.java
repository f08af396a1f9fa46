// Stand-in for the unserved message library type com.belrolin.roe.RunEODRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class RunEODRequestMessage extends RogMessageImpl
{
    public static RunEODRequestMessage create() { return new RunEODRequestMessage(); }
}
