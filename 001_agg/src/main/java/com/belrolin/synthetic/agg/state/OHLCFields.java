/*
 * Serves as the base for bars in flight and stored bars alike, mapping nine bar fields onto named
 * fields of the RogNodeImpl base through the same six accessors each. CurrentOHLCFields adds the
 * published flag, and HistoricalOHLC uses these accessors unchanged. HistoricalOHLC's Serializer
 * writes under the same field-name strings for seven of the nine fields, so those strings must
 * stay in step. Every method is final, so no subclass can reroute a field.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.rog.impl.RogNodeImpl;

/**
 * The fields the bars in flight and the stored bars share.
 */
public abstract class OHLCFields extends RogNodeImpl {
    /**
     * setX and setXAsObject write the same field. getXAsObject returns null when hasX is false and
     * the stored value otherwise: for a bar with no open yet, getOpenAsObject gives null, and
     * after setOpen(101.5) it gives 101.5.
     */
    public final void setTimestamp(long val) { setField("timestamp", val); }
    public final void setTimestampAsObject(Long val) { setField("timestamp", val); }
    /**
     * The primitive getters cannot signal that a field is unset, so code that may meet an empty
     * bar should use the has test or the boxed getter first.
     */
    public final long getTimestamp() { return longField("timestamp"); }
    public final Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
    public final void clearTimestamp() { clearField("timestamp"); }
    public final boolean hasTimestamp() { return hasField("timestamp"); }
    public final void setOpen(double val) { setField("open", val); }
    public final void setOpenAsObject(Double val) { setField("open", val); }
    public final double getOpen() { return doubleField("open"); }
    public final Double getOpenAsObject() { return hasOpen() ? getOpen() : null; }
    public final void clearOpen() { clearField("open"); }
    public final boolean hasOpen() { return hasField("open"); }
    public final void setHigh(double val) { setField("high", val); }
    public final void setHighAsObject(Double val) { setField("high", val); }
    public final double getHigh() { return doubleField("high"); }
    public final Double getHighAsObject() { return hasHigh() ? getHigh() : null; }
    public final void clearHigh() { clearField("high"); }
    public final boolean hasHigh() { return hasField("high"); }
    public final void setLow(double val) { setField("low", val); }
    public final void setLowAsObject(Double val) { setField("low", val); }
    public final double getLow() { return doubleField("low"); }
    public final Double getLowAsObject() { return hasLow() ? getLow() : null; }
    public final void clearLow() { clearField("low"); }
    public final boolean hasLow() { return hasField("low"); }
    public final void setClose(double val) { setField("close", val); }
    public final void setCloseAsObject(Double val) { setField("close", val); }
    public final double getClose() { return doubleField("close"); }
    public final Double getCloseAsObject() { return hasClose() ? getClose() : null; }
    public final void clearClose() { clearField("close"); }
    public final boolean hasClose() { return hasField("close"); }
    /**
     * Volume and count are longs while the prices are doubles, so trade sizes summed into volume
     * stay exact integers.
     */
    public final void setVolume(long val) { setField("volume", val); }
    public final void setVolumeAsObject(Long val) { setField("volume", val); }
    public final long getVolume() { return longField("volume"); }
    public final Long getVolumeAsObject() { return hasVolume() ? getVolume() : null; }
    public final void clearVolume() { clearField("volume"); }
    public final boolean hasVolume() { return hasField("volume"); }
    public final void setCount(long val) { setField("count", val); }
    public final void setCountAsObject(Long val) { setField("count", val); }
    public final long getCount() { return longField("count"); }
    public final Long getCountAsObject() { return hasCount() ? getCount() : null; }
    public final void clearCount() { clearField("count"); }
    public final boolean hasCount() { return hasField("count"); }
    /**
     * lateUpdates and maxLatenessMs are longs with the same accessor pattern as the other fields.
     */
    public final void setLateUpdates(long val) { setField("lateUpdates", val); }
    public final void setLateUpdatesAsObject(Long val) { setField("lateUpdates", val); }
    public final long getLateUpdates() { return longField("lateUpdates"); }
    public final Long getLateUpdatesAsObject() { return hasLateUpdates() ? getLateUpdates() : null; }
    public final void clearLateUpdates() { clearField("lateUpdates"); }
    public final boolean hasLateUpdates() { return hasField("lateUpdates"); }
    public final void setMaxLatenessMs(long val) { setField("maxLatenessMs", val); }
    public final void setMaxLatenessMsAsObject(Long val) { setField("maxLatenessMs", val); }
    public final long getMaxLatenessMs() { return longField("maxLatenessMs"); }
    public final Long getMaxLatenessMsAsObject() { return hasMaxLatenessMs() ? getMaxLatenessMs() : null; }
    public final void clearMaxLatenessMs() { clearField("maxLatenessMs"); }
    public final boolean hasMaxLatenessMs() { return hasField("maxLatenessMs"); }
}
