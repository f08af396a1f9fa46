/*
 * A RogQueue of HistoricalOHLC bars whose deserialize refills it in place from a packet.
 */
package com.belrolin.synthetic.agg.state;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogQueue;

/**
 * A symbol's second closed bars, oldest first.
 */
public final class HistoricalSecondOHLCs extends RogQueue<HistoricalOHLC> implements IHistoricalSecondOHLCs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalSecondOHLCs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalSecondOHLCs, id, true); }

    public HistoricalSecondOHLCs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
