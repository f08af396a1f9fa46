/*
 * A RogQueue of HistoricalSMA entries whose deserialize refills it in place from a packet and
 * returns it.
 */
package com.belrolin.synthetic.agg.state;

import com.belrolin.analytics.entities.HistoricalSMA;
import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogQueue;

/**
 * A symbol's second SMA points, oldest first.
 */
public final class HistoricalSecondSMAs extends RogQueue<HistoricalSMA> implements IHistoricalSecondSMAs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalSecondSMAs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalSecondSMAs, id, true); }

    public HistoricalSecondSMAs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
