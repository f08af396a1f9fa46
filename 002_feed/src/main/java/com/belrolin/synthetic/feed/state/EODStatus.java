/*
 * Holds one status record as three named fields, a long timestamp, an EODState enum and a status
 * text, stored through the base node's setField and read back with typed field getters. Instances
 * are pooled: create goes through StateFactory, which takes one from the static _entityPool, and
 * the factory's packet path calls deserialize to fill it. The status text has the same String,
 * XString and long-conversion accessors as the symbol of the feed's other entities.
 */
package com.belrolin.synthetic.feed.state;

import com.belrolin.roe.EODState;
import com.neeve.adm.runtime.annotations.AdmFactoryInfo;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state of the last EOD run: when it ran, its state and a status text.
 */
@AdmGenerated(encoding = "quark", admVersion = "nvx-rumi-adm v4.0 (build 630)", compatLevel = "5.0.0", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
@AdmFactoryInfo(typeId = 2, ofid = -3100, vfid = -3100, factoryClass = StateFactory.class)
public final class EODStatus extends RogNodeImpl implements IEODStatus {
  /**
   * Holds a single pool for the class, shared by all threads; StateFactory.createEODStatus takes
   * from it and, for a reused instance, calls undispose with the requested id.
   */
  static final RogEntityPool<EODStatus> _entityPool = new RogEntityPool<>(EODStatus::new);

  public static final class EODStatusPoolFactoryItemCreateArgument extends RogPoolArgument {
  }

  public static EODStatus create() { return StateFactory.createEODStatus(); }

  public void setTimestamp(long timestamp) { setField("timestamp", timestamp); }
  public void setTimestampAsObject(Long timestamp) { setField("timestamp", timestamp); }
  public long getTimestamp() { return longField("timestamp"); }
  /**
   * Null marks an unset timestamp, keeping it apart from a timestamp of 0.
   */
  public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
  public boolean hasTimestamp() { return hasField("timestamp"); }
  public void clearTimestamp() { clearField("timestamp"); }

  public void setState(EODState state) { setField("state", state); }
  public EODState getState() { return enumField("state", EODState.class); }
  public boolean hasState() { return hasField("state"); }
  public void clearState() { clearField("state"); }

  public void setStatus(String status) { setField("status", status); }
  public String getStatus() { return stringField("status"); }
  public void lendStatus(XString status) { setField("status", status); }
  /**
   * Stores the decimal text of the number, so 17 becomes "17".
   */
  public void setStatusFrom(long value) { setField("status", String.valueOf(value)); }
  public <T extends XString> T getStatusTo(IXStringFactory<T> factory) { T target = factory.createXString(); getStatusTo(target); return target; }
  public void setStatusFrom(XString value) { setField("status", value); }
  public void getStatusTo(XString target) { target.setValue(getStatus()); }
  public XString getStatusUnsafe() { return xstringField("status"); }
  public boolean hasStatus() { return hasField("status"); }
  public void clearStatus() { clearField("status"); }

  public void copyInto(EODStatus target) { copyFieldsInto(target); }
  public EODStatus deserialize(PktPacket packet) { readPacket(packet); return this; }
}
