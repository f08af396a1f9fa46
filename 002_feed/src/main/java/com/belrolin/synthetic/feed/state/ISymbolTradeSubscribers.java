/*
 * Declares an entry of the trade subscribers map that carries only a symbol. The symbol is exposed
 * as a String and through XString variants, and IRogStringMapElement lets the entry be a value in
 * a string-keyed map.
 */
package com.belrolin.synthetic.feed.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

@AdmGenerated(admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ISymbolTradeSubscribers extends IRogNode, IRogStringMapElement {
  void setSymbol(String symbol);

  String getSymbol();

  @JsonIgnore
  void lendSymbol(XString symbol);

  @JsonIgnore
  void setSymbolFrom(long value);

  @JsonIgnore
  <T extends XString> T getSymbolTo(IXStringFactory<T> factory);

  @JsonIgnore
  void setSymbolFrom(XString value);

  @JsonIgnore
  void getSymbolTo(XString target);

  @JsonIgnore
  XString getSymbolUnsafe();

  void clearSymbol();

  boolean hasSymbol();
}
