/*
 * Declares a queue type whose elements are HistoricalSMA; it adds no members, so every operation
 * it offers comes from IRogQueue.
 */
package com.belrolin.synthetic.agg.state;

import com.belrolin.analytics.entities.HistoricalSMA;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogQueue;

@AdmGenerated(
        compatLevel = "5.0.0",
        admVersion = "nvx-rumi-adm v4.0 (build 630)",
        date = "6/29/26, 6:02 AM",
        buildInfo = "belrolin-synthetic-agg-2.0.27 (Rumi ADM Maven Plugin)"
)
public interface IHistoricalHourSMAs extends IRogQueue<HistoricalSMA> {
}
