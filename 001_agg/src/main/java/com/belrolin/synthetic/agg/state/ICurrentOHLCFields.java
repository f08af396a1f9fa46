/*
 * Declares ten field groups: timestamp, open, high, low, close, volume, count, lateUpdates,
 * maxLatenessMs and published. Each group has a primitive setter and getter, boxed forms, a clear
 * and a presence test. CurrentOHLCFields implements it, taking the first nine groups from
 * OHLCFields' final methods and adding the published group itself.
 */
package com.belrolin.synthetic.agg.state;

/**
 * The fields of a bar in flight: the stored bar's fields and whether this version was published.
 */
public interface ICurrentOHLCFields {
    /**
     * Every group follows this six-method pattern; in the shown implementation the boxed getter
     * returns null whenever the presence test is false.
     */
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

    /**
     * The one group OHLCFields lacks, so stored HistoricalOHLC bars carry no published flag.
     */
    void setPublished(boolean published);
    void setPublishedAsObject(Boolean published);
    boolean getPublished();
    Boolean getPublishedAsObject();
    void clearPublished();
    boolean hasPublished();
}
