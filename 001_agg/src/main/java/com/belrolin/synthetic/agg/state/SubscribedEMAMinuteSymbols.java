/*
 * Map keyed by XString with SubscribedSymbol values, where the key is the entry's name field.
 */
package com.belrolin.synthetic.agg.state;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogXStringMap;

/**
 * The symbols whose live minute EMAs are streamed.
 */
public final class SubscribedEMAMinuteSymbols extends RogXStringMap<SubscribedSymbol> implements ISubscribedEMAMinuteSymbols {
    SubscribedEMAMinuteSymbols(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedEMAMinuteSymbols, id, true); }

    /**
     * Unlike the entity types, deserialize goes through deserializeFromStoreReplicationOrInit
     * instead of readPacket, then returns this.
     */
    public SubscribedEMAMinuteSymbols deserialize(PktPacket packet) { deserializeFromStoreReplicationOrInit(packet); return this; }
}
