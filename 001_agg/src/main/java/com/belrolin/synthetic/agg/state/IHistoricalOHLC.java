/*
 * Declares the accessor contract for a historical OHLC record that, through its IRogQueueElement
 * supertype, can be an element of an IRogQueue. It carries a timestamp, open, high, low, close,
 * volume, count, late updates and maximum lateness in milliseconds. Each field has primitive and
 * boxed setters and getters plus clear and has methods.
 */
package com.belrolin.synthetic.agg.state;

import com.belrolin.roe.IStocksOHLCFields;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogQueueElement;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface IHistoricalOHLC extends IRogNode, IStocksOHLCFields, IRogQueueElement {
    void setTimestamp(long timestamp);

    void setTimestampAsObject(Long timestamp);

    long getTimestamp();

    Long getTimestampAsObject();

    void clearTimestamp();

    boolean hasTimestamp();

    void setOpen(double open);

    void setOpenAsObject(Double open);

    double getOpen();

    Double getOpenAsObject();

    void clearOpen();

    boolean hasOpen();

    void setHigh(double high);

    void setHighAsObject(Double high);

    double getHigh();

    Double getHighAsObject();

    void clearHigh();

    boolean hasHigh();

    void setLow(double low);

    void setLowAsObject(Double low);

    double getLow();

    Double getLowAsObject();

    void clearLow();

    boolean hasLow();

    void setClose(double close);

    void setCloseAsObject(Double close);

    double getClose();

    Double getCloseAsObject();

    void clearClose();

    boolean hasClose();

    void setVolume(long volume);

    void setVolumeAsObject(Long volume);

    long getVolume();

    Long getVolumeAsObject();

    void clearVolume();

    boolean hasVolume();

    void setCount(long count);

    void setCountAsObject(Long count);

    long getCount();

    Long getCountAsObject();

    void clearCount();

    boolean hasCount();

    /**
     * The late-update count and the maximum lateness are stored as long values, and no range is
     * enforced at this level.
     */
    void setLateUpdates(long lateUpdates);

    void setLateUpdatesAsObject(Long lateUpdates);

    long getLateUpdates();

    Long getLateUpdatesAsObject();

    void clearLateUpdates();

    boolean hasLateUpdates();

    void setMaxLatenessMs(long maxLatenessMs);

    void setMaxLatenessMsAsObject(Long maxLatenessMs);

    long getMaxLatenessMs();

    Long getMaxLatenessMsAsObject();

    void clearMaxLatenessMs();

    boolean hasMaxLatenessMs();
}
