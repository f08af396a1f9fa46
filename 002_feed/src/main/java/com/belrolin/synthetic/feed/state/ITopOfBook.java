/*
 * Types the top-of-book collection as a string-keyed map of SymbolTopOfBook values, adding no
 * members.
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogStringMap;

@AdmGenerated(admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ITopOfBook extends IRogStringMap<SymbolTopOfBook> {
}
