/*
 * Defines the Repository state node, which has two properties: nextStreamId and lastEODState. Each
 * property has set, get, has and clear accessors, and nextStreamId also has boxed Long accessors.
 */
package com.belrolin.synthetic.history.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;

@AdmGenerated(compatLevel="5.0.0",admVersion="nvx-rumi-adm v4.0 (build 630)",date="6/29/26, 6:02 AM",buildInfo="belrolin-synthetic-history-2.0.27 (Rumi ADM Maven Plugin)")
public interface IRepository extends com.neeve.rog.IRogNode {
	public void setNextStreamId(final long nextStreamId);
	public long getNextStreamId();
	public boolean hasNextStreamId();
	public void clearNextStreamId();
	public void setNextStreamIdAsObject(final Long nextStreamId);
	public Long getNextStreamIdAsObject();
	public void setLastEODState(final com.belrolin.roe.EODState lastEODState);
	public com.belrolin.roe.EODState getLastEODState();
	public boolean hasLastEODState();
	public void clearLastEODState();
}
