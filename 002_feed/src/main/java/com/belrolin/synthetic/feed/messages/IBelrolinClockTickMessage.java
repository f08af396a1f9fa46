package com.belrolin.synthetic.feed.messages;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogCopyableNode;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;

/**
 * Clock-tick message carrying source_timestamp.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-synthetic-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IBelrolinClockTickMessage extends IRogNode, IRogMessage, IRogCopyableNode<IBelrolinClockTickMessage>  {
	/**
	 * Setter to set field: source_timestamp
	 * @param sourceTimestamp  the value to set
	 */
	void setSourceTimestamp(long sourceTimestamp);

	/**
	 * Setter to set field: source_timestamp
	 * @param sourceTimestamp  the value to set
	 */
	void setSourceTimestampAsObject(Long sourceTimestamp);

	/**
	 * Getter to access field: source_timestamp
	 * @return returns the value
	 */
	long getSourceTimestamp();

	/**
	 * Getter to access field: source_timestamp
	 * @return returns the value
	 */
	Long getSourceTimestampAsObject();

	/**
	 * Method to clear field: source_timestamp
	 */
	void clearSourceTimestamp();

	/**
	 * Method indicates if field: source_timestamp has a value or not
	 */
	boolean hasSourceTimestamp();

	
	/**
	 * Narrows the inherited copy() return type to the concrete BelrolinClockTickMessage, so callers
	 * need no cast.
	 */
	@Override
	BelrolinClockTickMessage copy();
	
	/**
	 * The target must be the concrete BelrolinClockTickMessage, not any IBelrolinClockTickMessage.
	 * The only field this interface declares is source_timestamp, which has a set/clear/has state
	 * as well as a value.
	 */
	void copyInto(BelrolinClockTickMessage target);
}
