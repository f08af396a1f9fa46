/*
 * Describes a container node holding two long times, four string-keyed collections and one
 * EODStatus child. The times have boxed-Long variants next to the primitive ones, and each time
 * and the status child has its own has and clear methods.
 */
package com.belrolin.synthetic.feed.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogContainerNode;

@AdmGenerated(admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IRepository extends IRogContainerNode {
  void setLastQuoteTime(long time);

  void setLastQuoteTimeAsObject(Long time);

  long getLastQuoteTime();

  Long getLastQuoteTimeAsObject();

  void clearLastQuoteTime();

  boolean hasLastQuoteTime();

  void setLastTradeTime(long time);

  void setLastTradeTimeAsObject(Long time);

  long getLastTradeTime();

  Long getLastTradeTimeAsObject();

  void clearLastTradeTime();

  boolean hasLastTradeTime();

  /**
   * These four collections have only getters and no setters or clear methods, so this interface
   * offers no way to replace or remove them.
   */
  TopOfBook getTopOfBook();

  TopOfBookSubscribers getTopOfBookSubscribers();

  LastTrades getLastTrades();

  TradeSubscribers getTradeSubscribers();

  void setLastRunEODStatus(EODStatus status);

  EODStatus getLastRunEODStatus();

  boolean hasLastRunEODStatus();

  void clearLastRunEODStatus();
}
