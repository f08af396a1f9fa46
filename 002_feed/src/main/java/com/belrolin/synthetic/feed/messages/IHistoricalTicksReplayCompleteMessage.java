/*
 * Declares a message type with no fields, which only narrows the inherited copy() to return the
 * concrete HistoricalTicksReplayCompleteMessage, so callers need no cast.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogCopyableNode;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;

/**
 * Signal that a historical ticks replay has completed. Empty payload.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IHistoricalTicksReplayCompleteMessage extends IRogNode, IRogMessage, IRogCopyableNode<IHistoricalTicksReplayCompleteMessage>  {
	
	@Override
	HistoricalTicksReplayCompleteMessage copy();
	
	/**
	 * Fills a target the caller supplies instead of returning a new one; the parameter is the
	 * concrete class, not the interface.
	 */
	void copyInto(HistoricalTicksReplayCompleteMessage target);
}
