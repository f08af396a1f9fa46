/*
 * Declares the accessor contract for a per-second OHLC record node. It holds a timestamp, open,
 * high, low and close prices, volume, count, a late-update tally, the maximum lateness in
 * milliseconds and a published flag. Every field follows the same six-method pattern: primitive
 * set and get, boxed set and get, clear, and has. Each member is marked @Override, so every one is
 * also declared by IRogNode or ICurrentOHLCFields.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogNode;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface ICurrentSecondOHLC extends IRogNode, ICurrentOHLCFields {
    /**
     * Timestamp is a primitive long here, and the AsObject variants below take and return Long, so
     * callers that already hold a boxed value need no unboxing step.
     */
    @Override
    void setTimestamp(long timestamp);

    @Override
    void setTimestampAsObject(Long timestamp);

    @Override
    long getTimestamp();

    @Override
    Long getTimestampAsObject();

    @Override
    void clearTimestamp();

    @Override
    boolean hasTimestamp();

    /**
     * Prices use double, while the count-like fields further down use long.
     */
    @Override
    void setOpen(double open);

    @Override
    void setOpenAsObject(Double open);

    @Override
    double getOpen();

    @Override
    Double getOpenAsObject();

    @Override
    void clearOpen();

    @Override
    boolean hasOpen();

    @Override
    void setHigh(double high);

    @Override
    void setHighAsObject(Double high);

    @Override
    double getHigh();

    @Override
    Double getHighAsObject();

    @Override
    void clearHigh();

    @Override
    boolean hasHigh();

    @Override
    void setLow(double low);

    @Override
    void setLowAsObject(Double low);

    @Override
    double getLow();

    @Override
    Double getLowAsObject();

    @Override
    void clearLow();

    @Override
    boolean hasLow();

    @Override
    void setClose(double close);

    @Override
    void setCloseAsObject(Double close);

    @Override
    double getClose();

    @Override
    Double getCloseAsObject();

    @Override
    void clearClose();

    @Override
    boolean hasClose();

    @Override
    void setVolume(long volume);

    @Override
    void setVolumeAsObject(Long volume);

    @Override
    long getVolume();

    @Override
    Long getVolumeAsObject();

    @Override
    void clearVolume();

    @Override
    boolean hasVolume();

    @Override
    void setCount(long count);

    @Override
    void setCountAsObject(Long count);

    @Override
    long getCount();

    @Override
    Long getCountAsObject();

    @Override
    void clearCount();

    @Override
    boolean hasCount();

    /**
     * The late-update count and the largest lateness seen are plain long fields; this interface
     * only stores them and holds no rule about how they grow.
     */
    @Override
    void setLateUpdates(long lateUpdates);

    @Override
    void setLateUpdatesAsObject(Long lateUpdates);

    @Override
    long getLateUpdates();

    @Override
    Long getLateUpdatesAsObject();

    @Override
    void clearLateUpdates();

    @Override
    boolean hasLateUpdates();

    @Override
    void setMaxLatenessMs(long maxLatenessMs);

    @Override
    void setMaxLatenessMsAsObject(Long maxLatenessMs);

    @Override
    long getMaxLatenessMs();

    @Override
    Long getMaxLatenessMsAsObject();

    @Override
    void clearMaxLatenessMs();

    @Override
    boolean hasMaxLatenessMs();

    /**
     * Published is the only boolean field, with Boolean used for its boxed setter and getter.
     */
    @Override
    void setPublished(boolean published);

    @Override
    void setPublishedAsObject(Boolean published);

    @Override
    boolean getPublished();

    @Override
    Boolean getPublishedAsObject();

    @Override
    void clearPublished();

    @Override
    boolean hasPublished();
}
