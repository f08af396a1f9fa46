/*
 * Pooled holder whose bar fields and published flag all come from CurrentOHLCFields. This class
 * adds only its pool, creation through StateFactory and the three deserialize forms.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The hour bar in flight for a symbol.
 */
public final class CurrentHourOHLC extends CurrentOHLCFields {
    static final RogEntityPool<CurrentHourOHLC> _entityPool = new RogEntityPool<>(CurrentHourOHLC::new);

    public static final class CurrentHourOHLCPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static CurrentHourOHLC create() { return StateFactory.createCurrentHourOHLC(); }

    /**
     * Each form fills this object in place and returns it for chaining; the raw JSON form matches
     * the plain one.
     */
    public CurrentHourOHLC deserialize(PktPacket packet) { readPacket(packet); return this; }
    public CurrentHourOHLC deserializeFromJson(String json) { readJson(json); return this; }
    public CurrentHourOHLC deserializeFromRawJson(String json) { readJson(json); return this; }
}
