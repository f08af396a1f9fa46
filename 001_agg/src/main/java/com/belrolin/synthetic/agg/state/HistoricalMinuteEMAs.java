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
 * A symbol's minute EMA points, oldest first.
 */
public final class HistoricalMinuteEMAs extends RogQueue<HistoricalEMA> implements IHistoricalMinuteEMAs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalMinuteEMAs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalMinuteEMAs, id, true); }

    public HistoricalMinuteEMAs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
