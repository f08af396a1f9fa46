/*
 * Holds a symbol's last trade entry: the inherited symbol key, a halted flag and a trade entity,
 * each stored by name through the base node. Instances are pooled through StateFactory and filled
 * from packets by deserialize. The trade can be lent in with lendTrade, copied out field by field
 * with getTradeTo, or detached with takeTrade. A Deserializer reports each set field to a
 * Callback, and AbstractCallbackImpl lets a caller override only the handlers it needs.
 */
package com.belrolin.synthetic.feed.state;

import com.belrolin.roe.StocksTradeFieldsWithSymbol;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.XStringDeserializer;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogDeserializer;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogPoolArgument;

import java.util.List;

/**
 * Last trade entry of a symbol: the last trade and whether the symbol is halted.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 5, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class SymbolLastTrade extends SymbolElement implements ISymbolLastTrade {
  static final RogEntityPool<SymbolLastTrade> _entityPool = new RogEntityPool<>(SymbolLastTrade::new);

  public static final class SymbolLastTradePoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static SymbolLastTrade create() { return StateFactory.createSymbolLastTrade(); }

  public void setHalted(boolean halted) { setField("halted", halted); }
  public void setHaltedAsObject(Boolean halted) { setField("halted", halted); }
  public boolean getHalted() { return booleanField("halted"); }
  /**
   * Null marks an unset flag, keeping it apart from false.
   */
  public Boolean getHaltedAsObject() { return hasHalted() ? getHalted() : null; }
  public boolean hasHalted() { return hasField("halted"); }
  public void clearHalted() { clearField("halted"); }

  public void setTrade(StocksTradeFieldsWithSymbol trade) { setField("trade", trade); }
  public void lendTrade(StocksTradeFieldsWithSymbol trade) { setField("trade", trade); }
  public StocksTradeFieldsWithSymbol getTrade() { return entityField("trade", StocksTradeFieldsWithSymbol.class); }
  /**
   * Clears every field of the target first, iterating over a fixed List.copyOf of its key set
   * while the fields are removed, then sets the fields of a copy of the stored trade; with no
   * trade set, the target ends up empty.
   */
  public void getTradeTo(StocksTradeFieldsWithSymbol target) { List.copyOf(target.fields().keySet()).forEach(target::clearField); if (hasTrade()) getTrade().copy().fields().forEach(target::setField); }
  /** Detaches the trade and hands it to the caller. */
  public StocksTradeFieldsWithSymbol takeTrade() { StocksTradeFieldsWithSymbol trade = getTrade(); clearField("trade"); return trade; }
  public boolean hasTrade() { return hasField("trade"); }
  public void clearTrade() { clearField("trade"); }

  public SymbolLastTrade deserialize(PktPacket packet) { readPacket(packet); return this; }

  /**
   * Each call builds a new Deserializer bound to this entry.
   */
  public Deserializer deserializer() { return new Deserializer(this); }

  /**
   * Calls the callback for each set field, in the order the fields were set, until stop().
   */
  public static final class Deserializer extends RogDeserializer {
    Deserializer(SymbolLastTrade node) { super(node); }

    public void run(Callback callback) { runWith(callback, Callback.class); }

    public interface Callback {
      void handleSymbol(XStringDeserializer value);
      void handleHalted(boolean value);
      void handleTrade(StocksTradeFieldsWithSymbol value);
    }

    public abstract static class AbstractCallbackImpl implements Callback {
      public void handleSymbol(XStringDeserializer value) { }
      public void handleHalted(boolean value) { }
      public void handleTrade(StocksTradeFieldsWithSymbol value) { }
    }
  }
}
