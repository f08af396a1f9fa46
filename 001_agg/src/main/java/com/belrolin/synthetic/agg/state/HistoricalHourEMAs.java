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
 * A symbol's hour EMA points, oldest first.
 */
public final class HistoricalHourEMAs extends RogQueue<HistoricalEMA> implements IHistoricalHourEMAs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalHourEMAs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalHourEMAs, id, true); }

    public HistoricalHourEMAs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
