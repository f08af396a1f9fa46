package com.belrolin.synthetic.agg.state;

import com.neeve.rog.impl.RogNodeImpl;

/**
 * The fields the current second, minute and hour bars share.
 */
public abstract class CurrentOHLCFields extends RogNodeImpl implements ICurrentOHLCFields {
    @Override
    public final void setTimestamp(long val) { setField("timestamp", val); }
    @Override
    public final void setTimestampAsObject(Long val) { setField("timestamp", val); }
    @Override
    public final long getTimestamp() { return longField("timestamp"); }
    @Override
    public final Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
    @Override
    public final void clearTimestamp() { clearField("timestamp"); }
    @Override
    public final boolean hasTimestamp() { return hasField("timestamp"); }
    @Override
    public final void setOpen(double val) { setField("open", val); }
    @Override
    public final void setOpenAsObject(Double val) { setField("open", val); }
    @Override
    public final double getOpen() { return doubleField("open"); }
    @Override
    public final Double getOpenAsObject() { return hasOpen() ? getOpen() : null; }
    @Override
    public final void clearOpen() { clearField("open"); }
    @Override
    public final boolean hasOpen() { return hasField("open"); }
    @Override
    public final void setHigh(double val) { setField("high", val); }
    @Override
    public final void setHighAsObject(Double val) { setField("high", val); }
    @Override
    public final double getHigh() { return doubleField("high"); }
    @Override
    public final Double getHighAsObject() { return hasHigh() ? getHigh() : null; }
    @Override
    public final void clearHigh() { clearField("high"); }
    @Override
    public final boolean hasHigh() { return hasField("high"); }
    @Override
    public final void setLow(double val) { setField("low", val); }
    @Override
    public final void setLowAsObject(Double val) { setField("low", val); }
    @Override
    public final double getLow() { return doubleField("low"); }
    @Override
    public final Double getLowAsObject() { return hasLow() ? getLow() : null; }
    @Override
    public final void clearLow() { clearField("low"); }
    @Override
    public final boolean hasLow() { return hasField("low"); }
    @Override
    public final void setClose(double val) { setField("close", val); }
    @Override
    public final void setCloseAsObject(Double val) { setField("close", val); }
    @Override
    public final double getClose() { return doubleField("close"); }
    @Override
    public final Double getCloseAsObject() { return hasClose() ? getClose() : null; }
    @Override
    public final void clearClose() { clearField("close"); }
    @Override
    public final boolean hasClose() { return hasField("close"); }
    @Override
    public final void setVolume(long val) { setField("volume", val); }
    @Override
    public final void setVolumeAsObject(Long val) { setField("volume", val); }
    @Override
    public final long getVolume() { return longField("volume"); }
    @Override
    public final Long getVolumeAsObject() { return hasVolume() ? getVolume() : null; }
    @Override
    public final void clearVolume() { clearField("volume"); }
    @Override
    public final boolean hasVolume() { return hasField("volume"); }
    @Override
    public final void setCount(long val) { setField("count", val); }
    @Override
    public final void setCountAsObject(Long val) { setField("count", val); }
    @Override
    public final long getCount() { return longField("count"); }
    @Override
    public final Long getCountAsObject() { return hasCount() ? getCount() : null; }
    @Override
    public final void clearCount() { clearField("count"); }
    @Override
    public final boolean hasCount() { return hasField("count"); }
    @Override
    public final void setLateUpdates(long val) { setField("lateUpdates", val); }
    @Override
    public final void setLateUpdatesAsObject(Long val) { setField("lateUpdates", val); }
    @Override
    public final long getLateUpdates() { return longField("lateUpdates"); }
    @Override
    public final Long getLateUpdatesAsObject() { return hasLateUpdates() ? getLateUpdates() : null; }
    @Override
    public final void clearLateUpdates() { clearField("lateUpdates"); }
    @Override
    public final boolean hasLateUpdates() { return hasField("lateUpdates"); }
    @Override
    public final void setMaxLatenessMs(long val) { setField("maxLatenessMs", val); }
    @Override
    public final void setMaxLatenessMsAsObject(Long val) { setField("maxLatenessMs", val); }
    @Override
    public final long getMaxLatenessMs() { return longField("maxLatenessMs"); }
    @Override
    public final Long getMaxLatenessMsAsObject() { return hasMaxLatenessMs() ? getMaxLatenessMs() : null; }
    @Override
    public final void clearMaxLatenessMs() { clearField("maxLatenessMs"); }
    @Override
    public final boolean hasMaxLatenessMs() { return hasField("maxLatenessMs"); }
    @Override
    public final void setPublished(boolean val) { setField("published", val); }
    @Override
    public final void setPublishedAsObject(Boolean val) { setField("published", val); }
    @Override
    public final boolean getPublished() { return booleanField("published"); }
    @Override
    public final Boolean getPublishedAsObject() { return hasPublished() ? getPublished() : null; }
    @Override
    public final void clearPublished() { clearField("published"); }
    @Override
    public final boolean hasPublished() { return hasField("published"); }

    /** Unsets every field, so the object starts the next bar empty. */
    public final void clear(boolean clearChildren, boolean dispose) { clearFields(); }
}
