// Stand-in for the unserved message library type com.belrolin.roe.EmptyMessage.
package com.belrolin.roe;

import com.neeve.rog.impl.RogMessageImpl;

public final class EmptyMessage extends RogMessageImpl
{
    public static EmptyMessage create() { return new EmptyMessage(); }
}
