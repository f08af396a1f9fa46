/*
 * Defines a message type with no fields; create returns a new instance on each call, and copy and
 * copyInto go through the base message's copy and copyFieldsInto.
 */
package com.belrolin.synthetic.feed.messages;

import com.neeve.rog.impl.RogMessageImpl;

/**
 * Posted by the feed connector when a replay job ends.
 */
public final class HistoricalTicksReplayCompleteMessage extends RogMessageImpl implements IHistoricalTicksReplayCompleteMessage {
	public static HistoricalTicksReplayCompleteMessage create() { return new HistoricalTicksReplayCompleteMessage(); }

	@Override public HistoricalTicksReplayCompleteMessage copy() { return (HistoricalTicksReplayCompleteMessage)super.copy(); }
	@Override public void copyInto(HistoricalTicksReplayCompleteMessage target) { copyFieldsInto(target); }
}
