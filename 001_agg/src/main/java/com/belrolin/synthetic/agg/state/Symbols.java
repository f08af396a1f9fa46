/*
 * Keyed collection of Symbol entries indexed by XString name, restorable from a packet.
 */
package com.belrolin.synthetic.agg.state;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogXStringMap;

/**
 * The symbols by name.
 */
public final class Symbols extends RogXStringMap<Symbol> {
    /**
     * Package-private; built with the StateFactory type ids and the given UUID.
     */
    Symbols(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_Symbols, id, true); }

    public Symbols deserialize(PktPacket packet) { deserializeFromStoreReplicationOrInit(packet); return this; }
}
