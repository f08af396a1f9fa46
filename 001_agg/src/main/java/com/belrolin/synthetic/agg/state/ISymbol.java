/*
 * Declares a container node for one named symbol that can also be an element of an IRogStringMap.
 * It holds the current second, minute and hour OHLC records and the current-day aggregates as
 * single child nodes. It also holds nine history queues covering OHLC, SMA and EMA at second,
 * minute and hour granularity.
 */
package com.belrolin.synthetic.agg.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogContainerNode;
import com.neeve.rog.IRogStringMapElement;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface ISymbol extends IRogContainerNode, IRogStringMapElement {
    /**
     * The name uses the same String and XString accessor set as ISubscribedSymbol, with the
     * XString and address forms hidden from Jackson.
     */
    void setName(String name);

    String getName();

    @JsonIgnore
    void lendName(XString name);

    @JsonIgnore
    void setNameFrom(long address);

    @JsonIgnore
    <T extends XString> T getNameTo(IXStringFactory<T> factory);

    @JsonIgnore
    void setNameFrom(XString name);

    @JsonIgnore
    void getNameTo(XString name);

    @JsonIgnore
    XString getNameUnsafe();

    void clearName();

    boolean hasName();

    /**
     * Each current-period child can be replaced through its setter and has its own has and clear
     * methods.
     */
    void setCurrentSecondOHLC(CurrentSecondOHLC currentSecondOHLC);

    CurrentSecondOHLC getCurrentSecondOHLC();

    boolean hasCurrentSecondOHLC();

    void clearCurrentSecondOHLC();

    void setCurrentMinuteOHLC(CurrentMinuteOHLC currentMinuteOHLC);

    CurrentMinuteOHLC getCurrentMinuteOHLC();

    boolean hasCurrentMinuteOHLC();

    void clearCurrentMinuteOHLC();

    void setCurrentHourOHLC(CurrentHourOHLC currentHourOHLC);

    CurrentHourOHLC getCurrentHourOHLC();

    boolean hasCurrentHourOHLC();

    void clearCurrentHourOHLC();

    void setCurrentDayAggregates(CurrentDayAggregates currentDayAggregates);

    CurrentDayAggregates getCurrentDayAggregates();

    boolean hasCurrentDayAggregates();

    void clearCurrentDayAggregates();

    /**
     * The history queues have getters only, so entries are added or removed through the returned
     * queue rather than by swapping the queue itself.
     */
    HistoricalSecondOHLCs getHistoricalSecondOHLCs();

    HistoricalMinuteOHLCs getHistoricalMinuteOHLCs();

    HistoricalHourOHLCs getHistoricalHourOHLCs();

    HistoricalSecondSMAs getHistoricalSecondSMAs();

    HistoricalMinuteSMAs getHistoricalMinuteSMAs();

    HistoricalHourSMAs getHistoricalHourSMAs();

    HistoricalSecondEMAs getHistoricalSecondEMAs();

    HistoricalMinuteEMAs getHistoricalMinuteEMAs();

    HistoricalHourEMAs getHistoricalHourEMAs();
}
