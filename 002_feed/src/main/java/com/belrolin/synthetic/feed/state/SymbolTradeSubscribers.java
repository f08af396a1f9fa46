package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * Marks a symbol as subscribed to live trades.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 6, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class SymbolTradeSubscribers extends RogNodeImpl implements ISymbolTradeSubscribers {
  static final RogEntityPool<SymbolTradeSubscribers> _entityPool = new RogEntityPool<>(SymbolTradeSubscribers::new);

  public static final class SymbolTradeSubscribersPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static SymbolTradeSubscribers create() { return StateFactory.createSymbolTradeSubscribers(); }

  public void setSymbol(String symbol) { setField("symbol", symbol); }
  public String getSymbol() { return stringField("symbol"); }
  public void lendSymbol(XString symbol) { setField("symbol", symbol); }
  public void setSymbolFrom(long value) { setField("symbol", String.valueOf(value)); }
  public <T extends XString> T getSymbolTo(IXStringFactory<T> factory) { T target = factory.createXString(); getSymbolTo(target); return target; }
  public void setSymbolFrom(XString value) { setField("symbol", value); }
  public void getSymbolTo(XString target) { target.setValue(getSymbol()); }
  public XString getSymbolUnsafe() { return xstringField("symbol"); }
  public boolean hasSymbol() { return hasField("symbol"); }
  public void clearSymbol() { clearField("symbol"); }

  /** The map key is the symbol. */
  public void cacheXStringMapKeyFrom(XStringDeserializer key) { setField("symbol", key); }
  public XString getXStringMapKey() { return getSymbolUnsafe(); }

  public SymbolTradeSubscribers deserialize(PktPacket packet) { readPacket(packet); return this; }
}
