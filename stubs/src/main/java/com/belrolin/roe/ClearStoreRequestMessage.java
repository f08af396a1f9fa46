// Stand-in for the unserved message library type com.belrolin.roe.ClearStoreRequestMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class ClearStoreRequestMessage extends RogMessageImpl
{
    public static ClearStoreRequestMessage create() { return new ClearStoreRequestMessage(); }
}
