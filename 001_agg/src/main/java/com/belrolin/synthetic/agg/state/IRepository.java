/*
 * Declares the root container of this state. It holds the last trade time as a long, the Symbols
 * collection, and an EODStatus child with its own has and clear methods. It also holds nine
 * subscription maps, split by OHLC, SMA and EMA across second, minute and hour.
 */
package com.belrolin.synthetic.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogContainerNode;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface IRepository extends IRogContainerNode {
    void setLastTradeTime(long lastTradeTime);

    void setLastTradeTimeAsObject(Long lastTradeTime);

    long getLastTradeTime();

    Long getLastTradeTimeAsObject();

    void clearLastTradeTime();

    boolean hasLastTradeTime();

    /**
     * Symbols and the nine subscription maps expose only getters, so callers change their contents
     * through the returned objects rather than by replacing them.
     */
    Symbols getSymbols();

    void setLastRunEODStatus(EODStatus lastRunEODStatus);

    EODStatus getLastRunEODStatus();

    boolean hasLastRunEODStatus();

    void clearLastRunEODStatus();

    SubscribedSecondSymbols getSubscribedSecondSymbols();

    SubscribedMinuteSymbols getSubscribedMinuteSymbols();

    SubscribedHourSymbols getSubscribedHourSymbols();

    SubscribedSMASecondSymbols getSubscribedSMASecondSymbols();

    SubscribedSMAMinuteSymbols getSubscribedSMAMinuteSymbols();

    SubscribedSMAHourSymbols getSubscribedSMAHourSymbols();

    SubscribedEMASecondSymbols getSubscribedEMASecondSymbols();

    SubscribedEMAMinuteSymbols getSubscribedEMAMinuteSymbols();

    SubscribedEMAHourSymbols getSubscribedEMAHourSymbols();
}
