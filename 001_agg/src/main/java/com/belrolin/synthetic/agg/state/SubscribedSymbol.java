/*
 * A pooled node whose only field is the symbol name, which also serves as its XString map key.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * A symbol subscribed to a live stream; its name is its key in the map.
 */
public final class SubscribedSymbol extends RogNodeImpl implements ISubscribedSymbol {
    static final RogEntityPool<SubscribedSymbol> _entityPool = new RogEntityPool<>(SubscribedSymbol::new);

    public static final class SubscribedSymbolPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static SubscribedSymbol create() { return StateFactory.createSubscribedSymbol(); }

    public SubscribedSymbol deserialize(PktPacket packet) { readPacket(packet); return this; }
    public SubscribedSymbol deserializeFromJson(String json) { readJson(json); return this; }
    public SubscribedSymbol deserializeFromRawJson(String json) { readJson(json); return this; }

    public void setName(String val) { setField("name", val); }
    public String getName() { return stringField("name"); }
    public void lendName(XString val) { setField("name", val); }
    /**
     * Always throws UnsupportedOperationException; pass the name as a String or XString instead.
     */
    public void setNameFrom(long address) { throw new UnsupportedOperationException("no native memory in this build"); }
    public <T extends XString> T getNameTo(IXStringFactory<T> factory) { T val = factory.createXString(); val.setValue(getName()); return val; }
    public void setNameFrom(XString val) { setField("name", val); }
    public void getNameTo(XString val) { val.setValue(getName()); }
    /**
     * Builds a new XString from the name string on every call, unlike EODStatus, which reads its
     * status through xstringField.
     */
    public XString getNameUnsafe() { return XString.create(getName()); }
    public void clearName() { clearField("name"); }
    public boolean hasName() { return hasField("name"); }

    /**
     * Name and map key are one field: a key read while the map deserializes becomes the name, and
     * getXStringMapKey rebuilds the key from the name, so changing the name changes the key the
     * entry reports.
     */
    public void cacheXStringMapKeyFrom(XStringDeserializer key) { setField("name", key); }
    public XString getXStringMapKey() { return getNameUnsafe(); }
}
