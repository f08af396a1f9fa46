package com.belrolin.synthetic.agg.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;
import com.neeve.rog.impl.RogSerializer;

/**
 * A closed bar as stored, with its late amendments.
 */
public final class HistoricalOHLC extends RogNodeImpl implements IHistoricalOHLC {
    static final RogEntityPool<HistoricalOHLC> _entityPool = new RogEntityPool<>(HistoricalOHLC::new);

    public static final class HistoricalOHLCPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static HistoricalOHLC create() { return StateFactory.createHistoricalOHLC(); }

    public HistoricalOHLC deserialize(PktPacket packet) { readPacket(packet); return this; }
    public HistoricalOHLC deserializeFromJson(String json) { readJson(json); return this; }
    public HistoricalOHLC deserializeFromRawJson(String json) { readJson(json); return this; }

    public void setTimestamp(long val) { setField("timestamp", val); }
    public void setTimestampAsObject(Long val) { setField("timestamp", val); }
    public long getTimestamp() { return longField("timestamp"); }
    public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
    public void clearTimestamp() { clearField("timestamp"); }
    public boolean hasTimestamp() { return hasField("timestamp"); }
    public void setOpen(double val) { setField("open", val); }
    public void setOpenAsObject(Double val) { setField("open", val); }
    public double getOpen() { return doubleField("open"); }
    public Double getOpenAsObject() { return hasOpen() ? getOpen() : null; }
    public void clearOpen() { clearField("open"); }
    public boolean hasOpen() { return hasField("open"); }
    public void setHigh(double val) { setField("high", val); }
    public void setHighAsObject(Double val) { setField("high", val); }
    public double getHigh() { return doubleField("high"); }
    public Double getHighAsObject() { return hasHigh() ? getHigh() : null; }
    public void clearHigh() { clearField("high"); }
    public boolean hasHigh() { return hasField("high"); }
    public void setLow(double val) { setField("low", val); }
    public void setLowAsObject(Double val) { setField("low", val); }
    public double getLow() { return doubleField("low"); }
    public Double getLowAsObject() { return hasLow() ? getLow() : null; }
    public void clearLow() { clearField("low"); }
    public boolean hasLow() { return hasField("low"); }
    public void setClose(double val) { setField("close", val); }
    public void setCloseAsObject(Double val) { setField("close", val); }
    public double getClose() { return doubleField("close"); }
    public Double getCloseAsObject() { return hasClose() ? getClose() : null; }
    public void clearClose() { clearField("close"); }
    public boolean hasClose() { return hasField("close"); }
    public void setVolume(long val) { setField("volume", val); }
    public void setVolumeAsObject(Long val) { setField("volume", val); }
    public long getVolume() { return longField("volume"); }
    public Long getVolumeAsObject() { return hasVolume() ? getVolume() : null; }
    public void clearVolume() { clearField("volume"); }
    public boolean hasVolume() { return hasField("volume"); }
    public void setCount(long val) { setField("count", val); }
    public void setCountAsObject(Long val) { setField("count", val); }
    public long getCount() { return longField("count"); }
    public Long getCountAsObject() { return hasCount() ? getCount() : null; }
    public void clearCount() { clearField("count"); }
    public boolean hasCount() { return hasField("count"); }
    public void setLateUpdates(long val) { setField("lateUpdates", val); }
    public void setLateUpdatesAsObject(Long val) { setField("lateUpdates", val); }
    public long getLateUpdates() { return longField("lateUpdates"); }
    public Long getLateUpdatesAsObject() { return hasLateUpdates() ? getLateUpdates() : null; }
    public void clearLateUpdates() { clearField("lateUpdates"); }
    public boolean hasLateUpdates() { return hasField("lateUpdates"); }
    public void setMaxLatenessMs(long val) { setField("maxLatenessMs", val); }
    public void setMaxLatenessMsAsObject(Long val) { setField("maxLatenessMs", val); }
    public long getMaxLatenessMs() { return longField("maxLatenessMs"); }
    public Long getMaxLatenessMsAsObject() { return hasMaxLatenessMs() ? getMaxLatenessMs() : null; }
    public void clearMaxLatenessMs() { clearField("maxLatenessMs"); }
    public boolean hasMaxLatenessMs() { return hasField("maxLatenessMs"); }

    public Serializer serializer() { return new Serializer(); }

    public final class Serializer extends RogSerializer<Serializer> {
        Serializer() { super(HistoricalOHLC.this); }

        public Serializer timestamp(long val) { return set("timestamp", val); }
        public Serializer open(double val) { return set("open", val); }
        public Serializer high(double val) { return set("high", val); }
        public Serializer low(double val) { return set("low", val); }
        public Serializer close(double val) { return set("close", val); }
        public Serializer volume(long val) { return set("volume", val); }
        public Serializer count(long val) { return set("count", val); }
    }
}
