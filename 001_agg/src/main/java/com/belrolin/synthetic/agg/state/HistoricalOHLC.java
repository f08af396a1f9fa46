/*
 * A pooled node that takes its nine bar fields from OHLCFields. It adds a fluent Serializer whose
 * methods name those fields.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;
import com.neeve.rog.impl.RogSerializer;

/**
 * A closed bar as stored, with its late amendments.
 */
public final class HistoricalOHLC extends OHLCFields implements IHistoricalOHLC {
    static final RogEntityPool<HistoricalOHLC> _entityPool = new RogEntityPool<>(HistoricalOHLC::new);

    public static final class HistoricalOHLCPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static HistoricalOHLC create() { return StateFactory.createHistoricalOHLC(); }

    public HistoricalOHLC deserialize(PktPacket packet) { readPacket(packet); return this; }
    public HistoricalOHLC deserializeFromJson(String json) { readJson(json); return this; }
    public HistoricalOHLC deserializeFromRawJson(String json) { readJson(json); return this; }

    /**
     * Returns a new Serializer on each call; as an inner class, it is bound to this bar.
     */
    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer> {
        Serializer() { super(HistoricalOHLC.this); }

        /**
         * Each method passes its field name and value to set and returns the Serializer, so calls
         * chain, as in serializer().open(10.0).high(10.5).close(10.2). It names seven fields,
         * leaving lateUpdates and maxLatenessMs to the OHLCFields setters.
         */
        public Serializer timestamp(long val) { return set("timestamp", val); }
        public Serializer open(double val) { return set("open", val); }
        public Serializer high(double val) { return set("high", val); }
        public Serializer low(double val) { return set("low", val); }
        public Serializer close(double val) { return set("close", val); }
        public Serializer volume(long val) { return set("volume", val); }
        public Serializer count(long val) { return set("count", val); }
    }
}
