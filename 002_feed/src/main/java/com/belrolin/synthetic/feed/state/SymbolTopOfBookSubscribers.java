/*
 * Represents a symbol's entry in the top of book subscriber map; it stores no field beyond the
 * inherited symbol key, so an entry's presence is the only information it carries. Instances come
 * from StateFactory's pool, and deserialize fills one from a packet.
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * Marks a symbol as subscribed to live top of book.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 4, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class SymbolTopOfBookSubscribers extends SymbolElement implements ISymbolTopOfBookSubscribers {
  /**
   * Holds the static pool that StateFactory.createSymbolTopOfBookSubscribers takes from.
   */
  static final RogEntityPool<SymbolTopOfBookSubscribers> _entityPool = new RogEntityPool<>(SymbolTopOfBookSubscribers::new);

  public static final class SymbolTopOfBookSubscribersPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static SymbolTopOfBookSubscribers create() { return StateFactory.createSymbolTopOfBookSubscribers(); }

  public SymbolTopOfBookSubscribers deserialize(PktPacket packet) { readPacket(packet); return this; }
}
