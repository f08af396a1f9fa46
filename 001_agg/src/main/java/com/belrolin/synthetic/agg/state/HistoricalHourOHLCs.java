/*
 * A RogQueue of HistoricalOHLC bars whose deserialize refills it in place from a packet.
 */
package com.belrolin.synthetic.agg.state;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogQueue;

/**
 * A symbol's hour closed bars, oldest first.
 */
public final class HistoricalHourOHLCs extends RogQueue<HistoricalOHLC> implements IHistoricalHourOHLCs {
    /**
     * Only this package can build it; the base queue gets the factory's OFID, VFID, this type's id
     * and the UUID.
     */
    HistoricalHourOHLCs(UUID id) { super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_HistoricalHourOHLCs, id, true); }

    public HistoricalHourOHLCs deserialize(PktPacket packet) { readPacket(packet); return this; }
}
