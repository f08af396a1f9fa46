/*
 * Pooled holder whose bar fields and published flag come from CurrentOHLCFields; it also
 * implements ICurrentSecondOHLC. It adds only its pool, creation through StateFactory and the
 * three deserialize forms.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The second bar in flight for a symbol.
 */
public final class CurrentSecondOHLC extends CurrentOHLCFields implements ICurrentSecondOHLC {
    static final RogEntityPool<CurrentSecondOHLC> _entityPool = new RogEntityPool<>(CurrentSecondOHLC::new);

    public static final class CurrentSecondOHLCPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static CurrentSecondOHLC create() { return StateFactory.createCurrentSecondOHLC(); }

    /**
     * Each form fills this object in place and returns it for chaining; the raw JSON form matches
     * the plain one.
     */
    public CurrentSecondOHLC deserialize(PktPacket packet) { readPacket(packet); return this; }
    public CurrentSecondOHLC deserializeFromJson(String json) { readJson(json); return this; }
    public CurrentSecondOHLC deserializeFromRawJson(String json) { readJson(json); return this; }
}
