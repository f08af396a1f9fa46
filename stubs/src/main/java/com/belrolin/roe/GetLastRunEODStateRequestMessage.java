// Stand-in for the unserved message library type com.belrolin.roe.GetLastRunEODStateRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class GetLastRunEODStateRequestMessage extends RogMessageImpl
{
    public static GetLastRunEODStateRequestMessage create() { return new GetLastRunEODStateRequestMessage(); }
}
