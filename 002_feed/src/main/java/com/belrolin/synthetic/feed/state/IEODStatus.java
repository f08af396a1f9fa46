/*
 * Declares a state node with three fields: a long timestamp, an EODState value and a status
 * string. Each field has set, get, clear and has methods. The timestamp also takes and returns a
 * boxed Long, and the status adds XString-based variants.
 */
package com.belrolin.synthetic.feed.state;

import com.belrolin.roe.EODState;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;

@AdmGenerated(admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IEODStatus extends IRogNode {
  void setTimestamp(long timestamp);

  void setTimestampAsObject(Long timestamp);

  long getTimestamp();

  Long getTimestampAsObject();

  void clearTimestamp();

  boolean hasTimestamp();

  void setState(EODState state);

  EODState getState();

  void clearState();

  boolean hasState();

  void setStatus(String status);

  String getStatus();

  @JsonIgnore
  void lendStatus(XString status);

  @JsonIgnore
  void setStatusFrom(long value);

  @JsonIgnore
  <T extends XString> T getStatusTo(IXStringFactory<T> factory);

  @JsonIgnore
  void setStatusFrom(XString value);

  @JsonIgnore
  void getStatusTo(XString target);

  @JsonIgnore
  XString getStatusUnsafe();

  void clearStatus();

  boolean hasStatus();
}
