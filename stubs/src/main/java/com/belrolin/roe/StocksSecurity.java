// Stand-in for the unserved message library type com.belrolin.roe.StocksSecurity.
package com.belrolin.roe;

import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogSerializer;

public final class StocksSecurity extends RogNodeImpl
{
    public static StocksSecurity create() { return new StocksSecurity(); }

    public Serializer serializer() { return new Serializer(); }

    public Serializer serializer(int initialCapacity) { return new Serializer(); }

    public String getSymbol() { return stringField("symbol"); }

    public String getName() { return stringField("name"); }

    public String getPrimaryExchange() { return stringField("primaryExchange"); }

    public final class Serializer extends RogSerializer<Serializer>
    {
        Serializer() { super(StocksSecurity.this); }

        public Serializer symbol(String value) { return set("symbol", value); }

        public Serializer name(byte[] value) { return set("name", value); }

        public Serializer primaryExchange(String value) { return set("primaryExchange", value); }
    }
}
