// Stand-in for the unserved platform type com.neeve.sma.MessageView: a message as the platform sees it.
package com.neeve.sma;

public interface MessageView
{
    int getMessageType();
}
