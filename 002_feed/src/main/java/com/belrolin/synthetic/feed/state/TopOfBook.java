/*
 * Maps symbols to top of book entries, keyed by XString through RogXStringMap. Unlike the entries,
 * the map is not pooled: each one is constructed with a given id and its allocation is reported to
 * MemoryStats. deserialize hands the packet to the base map's
 * deserializeFromStoreReplicationOrInit.
 */
package com.belrolin.synthetic.feed.state;

import com.eaio.uuid.UUID;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.memory.MemoryStats;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogXStringMap;

/**
 * Top of book entries by symbol.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 100, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class TopOfBook extends RogXStringMap<SymbolTopOfBook> implements ITopOfBook {
  TopOfBook(UUID id) {
    // The -3100 and 100 match StateFactory's OFID and ID_TopOfBook, and the 0 matches its VFID.
    super((short)-3100, (short)0, (short)100, id, true);
    MemoryStats.getInstance().onEntityAllocated(TopOfBook.class, MemoryStats.EntityType.Collection, false);
  }

  public static TopOfBook create() { return StateFactory.createTopOfBook(); }

  public TopOfBook deserialize(PktPacket packet) { deserializeFromStoreReplicationOrInit(packet); return this; }
}
