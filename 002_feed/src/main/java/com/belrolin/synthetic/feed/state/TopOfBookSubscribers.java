/*
 * Maps symbols to top of book subscriber entries, keyed by XString through RogXStringMap. The map
 * is not pooled: each one is constructed with a given id and its allocation is reported to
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
 * Symbols subscribed to live top of book.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 101, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class TopOfBookSubscribers extends RogXStringMap<SymbolTopOfBookSubscribers> implements ITopOfBookSubscribers {
  TopOfBookSubscribers(UUID id) {
    // The -3100 and 101 match StateFactory's OFID and ID_TopOfBookSubscribers, and the 0 matches
    // its VFID.
    super((short)-3100, (short)0, (short)101, id, true);
    MemoryStats.getInstance().onEntityAllocated(TopOfBookSubscribers.class, MemoryStats.EntityType.Collection, false);
  }

  public static TopOfBookSubscribers create() { return StateFactory.createTopOfBookSubscribers(); }

  public TopOfBookSubscribers deserialize(PktPacket packet) { deserializeFromStoreReplicationOrInit(packet); return this; }
}
