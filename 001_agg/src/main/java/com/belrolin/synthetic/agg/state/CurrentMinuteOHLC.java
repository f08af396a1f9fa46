/*
 * Pooled holder whose bar fields and published flag all come from CurrentOHLCFields. This class
 * adds only its pool, creation through StateFactory and the three deserialize forms.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The minute bar in flight for a symbol.
 */
public final class CurrentMinuteOHLC extends CurrentOHLCFields {
    static final RogEntityPool<CurrentMinuteOHLC> _entityPool = new RogEntityPool<>(CurrentMinuteOHLC::new);

    public static final class CurrentMinuteOHLCPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static CurrentMinuteOHLC create() { return StateFactory.createCurrentMinuteOHLC(); }

    /**
     * Each form fills this object in place and returns it for chaining; the raw JSON form matches
     * the plain one.
     */
    public CurrentMinuteOHLC deserialize(PktPacket packet) { readPacket(packet); return this; }
    public CurrentMinuteOHLC deserializeFromJson(String json) { readJson(json); return this; }
    public CurrentMinuteOHLC deserializeFromRawJson(String json) { readJson(json); return this; }
}
