// Stand-in for the unserved platform type com.neeve.rog.IRogMessage.
package com.neeve.rog;

import com.neeve.sma.MessageView;

public interface IRogMessage extends IRogNode, MessageView
{
}
