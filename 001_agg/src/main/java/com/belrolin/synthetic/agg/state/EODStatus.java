/*
 * Holds a pooled node with a timestamp, an EODState value and a status text, each with set, get,
 * clear and presence methods. The status text has several String and XString entry and exit points
 * that all target one field. copyInto passes the fields to another instance through
 * copyFieldsInto.
 */
package com.belrolin.synthetic.agg.state;

import com.belrolin.roe.EODState;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state of the last end-of-day run.
 */
public final class EODStatus extends RogNodeImpl implements IEODStatus {
    static final RogEntityPool<EODStatus> _entityPool = new RogEntityPool<>(EODStatus::new);

    public static final class EODStatusPoolFactoryItemCreateArgument extends RogPoolArgument {
    }

    public static EODStatus create() { return StateFactory.createEODStatus(); }

    public EODStatus deserialize(PktPacket packet) { readPacket(packet); return this; }
    public EODStatus deserializeFromJson(String json) { readJson(json); return this; }
    public EODStatus deserializeFromRawJson(String json) { readJson(json); return this; }

    public void setTimestamp(long val) { setField("timestamp", val); }
    public void setTimestampAsObject(Long val) { setField("timestamp", val); }
    public long getTimestamp() { return longField("timestamp"); }
    /**
     * Gives null until a timestamp is set, while getTimestamp returns a primitive that cannot
     * signal absence.
     */
    public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
    public void clearTimestamp() { clearField("timestamp"); }
    public boolean hasTimestamp() { return hasField("timestamp"); }
    public void setState(EODState val) { setField("state", val); }
    /**
     * Reads the field back as an EODState through enumField, matching the enum type setState
     * accepts.
     */
    public EODState getState() { return enumField("state", EODState.class); }
    public void clearState() { clearField("state"); }
    public boolean hasState() { return hasField("state"); }
    public void setStatus(String val) { setField("status", val); }
    public String getStatus() { return stringField("status"); }
    /**
     * lendStatus and setStatusFrom(XString) make the identical setField call on the status field.
     */
    public void lendStatus(XString val) { setField("status", val); }
    /**
     * Always throws UnsupportedOperationException; use a String or XString setter instead.
     */
    public void setStatusFrom(long address) { throw new UnsupportedOperationException("no native memory in this build"); }
    /**
     * Makes a new XString with the given factory and copies the status into it; the overload below
     * fills an XString the caller already holds.
     */
    public <T extends XString> T getStatusTo(IXStringFactory<T> factory) { T val = factory.createXString(); val.setValue(getStatus()); return val; }
    public void setStatusFrom(XString val) { setField("status", val); }
    public void getStatusTo(XString val) { val.setValue(getStatus()); }
    public XString getStatusUnsafe() { return xstringField("status"); }
    public void clearStatus() { clearField("status"); }
    public boolean hasStatus() { return hasField("status"); }

    /** Replaces the target's fields with copies of this status's. */
    public void copyInto(EODStatus target) { copyFieldsInto(target); }
}
