/*
 * Holds a symbol's top of book entry: the inherited symbol key, a halted flag and a quote entity,
 * each stored by name through the base node. It is pooled through StateFactory and filled from
 * packets by deserialize; unlike SymbolLastTrade it has no Deserializer.
 */
package com.belrolin.synthetic.feed.state;

import com.belrolin.roe.StocksQuoteFieldsWithSymbol;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

import java.util.List;

/**
 * Top of book entry of a symbol: the last quote and whether the symbol is halted.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 3, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class SymbolTopOfBook extends SymbolElement implements ISymbolTopOfBook {
  static final RogEntityPool<SymbolTopOfBook> _entityPool = new RogEntityPool<>(SymbolTopOfBook::new);

  public static final class SymbolTopOfBookPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static SymbolTopOfBook create() { return StateFactory.createSymbolTopOfBook(); }

  public void setHalted(boolean halted) { setField("halted", halted); }
  public void setHaltedAsObject(Boolean halted) { setField("halted", halted); }
  public boolean getHalted() { return booleanField("halted"); }
  /**
   * Null marks an unset flag, keeping it apart from false.
   */
  public Boolean getHaltedAsObject() { return hasHalted() ? getHalted() : null; }
  public boolean hasHalted() { return hasField("halted"); }
  public void clearHalted() { clearField("halted"); }

  public void setQuote(StocksQuoteFieldsWithSymbol quote) { setField("quote", quote); }
  public void lendQuote(StocksQuoteFieldsWithSymbol quote) { setField("quote", quote); }
  public StocksQuoteFieldsWithSymbol getQuote() { return entityField("quote", StocksQuoteFieldsWithSymbol.class); }
  /**
   * Empties the target by clearing each key from a fixed copy of its key set, then sets the fields
   * of a copy of the stored quote. For example, a target holding two fields, read from an entry
   * with no quote, ends with no fields.
   */
  public void getQuoteTo(StocksQuoteFieldsWithSymbol target) { List.copyOf(target.fields().keySet()).forEach(target::clearField); if (hasQuote()) getQuote().copy().fields().forEach(target::setField); }
  /** Detaches the quote and hands it to the caller. */
  public StocksQuoteFieldsWithSymbol takeQuote() { StocksQuoteFieldsWithSymbol quote = getQuote(); clearField("quote"); return quote; }
  public boolean hasQuote() { return hasField("quote"); }
  public void clearQuote() { clearField("quote"); }

  public SymbolTopOfBook deserialize(PktPacket packet) { readPacket(packet); return this; }
}
