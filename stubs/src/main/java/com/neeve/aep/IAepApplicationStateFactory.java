// Stand-in for the unserved platform type com.neeve.aep.IAepApplicationStateFactory.
package com.neeve.aep;

import com.neeve.rog.IRogNode;
import com.neeve.sma.MessageView;

public interface IAepApplicationStateFactory
{
    IRogNode createState(MessageView message);
}
