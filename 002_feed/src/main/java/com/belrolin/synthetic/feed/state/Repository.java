/*
 * Acts as the root of the feed state: two long receipt times and the last EOD status are stored as
 * named fields, while the four symbol maps are held as final references set when the object is
 * constructed. The map getters return those same instances on every call, so callers change the
 * maps in place rather than replacing them. Repositories come from StateFactory's pool, and
 * deserialize fills one from a packet.
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state root: the receipt times and the last EOD status as fields, and the four maps.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 1, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class Repository extends RogNodeImpl implements IRepository {
  static final RogEntityPool<Repository> _entityPool = new RogEntityPool<>(Repository::new);

  public static final class RepositoryPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  /**
   * Each map comes from StateFactory's unpooled create path, which builds it with a new UUID, so
   * every newly constructed Repository gets four fresh maps.
   */
  private final TopOfBook _topOfBook = TopOfBook.create();
  private final TopOfBookSubscribers _topOfBookSubscribers = TopOfBookSubscribers.create();
  private final LastTrades _lastTrades = LastTrades.create();
  private final TradeSubscribers _tradeSubscribers = TradeSubscribers.create();

  public static Repository create() { return StateFactory.createRepository(); }

  public void setLastQuoteTime(long time) { setField("lastQuoteTime", time); }
  public void setLastQuoteTimeAsObject(Long time) { setField("lastQuoteTime", time); }
  public long getLastQuoteTime() { return longField("lastQuoteTime"); }
  /**
   * Returns null when the time is unset, so an unset time and 0 stay distinct;
   * getLastTradeTimeAsObject follows the same rule.
   */
  public Long getLastQuoteTimeAsObject() { return hasLastQuoteTime() ? getLastQuoteTime() : null; }
  public boolean hasLastQuoteTime() { return hasField("lastQuoteTime"); }
  public void clearLastQuoteTime() { clearField("lastQuoteTime"); }

  public void setLastTradeTime(long time) { setField("lastTradeTime", time); }
  public void setLastTradeTimeAsObject(Long time) { setField("lastTradeTime", time); }
  public long getLastTradeTime() { return longField("lastTradeTime"); }
  public Long getLastTradeTimeAsObject() { return hasLastTradeTime() ? getLastTradeTime() : null; }
  public boolean hasLastTradeTime() { return hasField("lastTradeTime"); }
  public void clearLastTradeTime() { clearField("lastTradeTime"); }

  public TopOfBook getTopOfBook() { return _topOfBook; }
  public TopOfBookSubscribers getTopOfBookSubscribers() { return _topOfBookSubscribers; }
  public LastTrades getLastTrades() { return _lastTrades; }
  public TradeSubscribers getTradeSubscribers() { return _tradeSubscribers; }

  /**
   * Stores the EOD status as a field holding an entity, read back through entityField; the four
   * maps, by contrast, have no setters.
   */
  public void setLastRunEODStatus(EODStatus status) { setField("lastRunEODStatus", status); }
  public EODStatus getLastRunEODStatus() { return entityField("lastRunEODStatus", EODStatus.class); }
  public boolean hasLastRunEODStatus() { return hasField("lastRunEODStatus"); }
  public void clearLastRunEODStatus() { clearField("lastRunEODStatus"); }

  public Repository deserialize(PktPacket packet) { readPacket(packet); return this; }
}
