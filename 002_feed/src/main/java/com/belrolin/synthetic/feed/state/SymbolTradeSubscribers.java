/*
 * Represents a symbol's entry in the trade subscriber map; it stores no field beyond the inherited
 * symbol key, so an entry's presence is the only information it carries. Instances come from
 * StateFactory's pool, and deserialize fills one from a packet.
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * Marks a symbol as subscribed to live trades.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 6, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class SymbolTradeSubscribers extends SymbolElement implements ISymbolTradeSubscribers {
  /**
   * Holds the static pool that StateFactory.createSymbolTradeSubscribers takes from.
   */
  static final RogEntityPool<SymbolTradeSubscribers> _entityPool = new RogEntityPool<>(SymbolTradeSubscribers::new);

  public static final class SymbolTradeSubscribersPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static SymbolTradeSubscribers create() { return StateFactory.createSymbolTradeSubscribers(); }

  public SymbolTradeSubscribers deserialize(PktPacket packet) { readPacket(packet); return this; }
}
