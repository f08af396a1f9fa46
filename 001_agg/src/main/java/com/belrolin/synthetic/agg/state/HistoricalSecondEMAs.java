/*
 * A RogQueue of HistoricalEMA entries whose deserialize refills it in place from a packet and
 * returns it.
 */
package com.belrolin.synthetic.agg.state;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogQueue;

/**
 * A symbol's second EMA points, oldest first.
 */
public final class HistoricalSecondEMAs extends RogQueue<HistoricalEMA> implements IHistoricalSecondEMAs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalSecondEMAs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalSecondEMAs, id, true); }

    public HistoricalSecondEMAs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
