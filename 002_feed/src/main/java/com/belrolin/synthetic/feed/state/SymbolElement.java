/*
 * Keeps each map entry's key in its own symbol field: cacheXStringMapKeyFrom writes an incoming
 * key there and getXStringMapKey reads the same field, so changing the symbol changes the key.
 * setSymbolFrom(long) stores decimal text, e.g. 5 becomes "5".
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.lang.XStringDeserializer;
import com.neeve.rog.impl.RogNodeImpl;

/**
 * The symbol field the entries of the four symbol maps share; it is their map key.
 */
public abstract class SymbolElement extends RogNodeImpl {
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
}
