// Stand-in for the unserved platform type com.neeve.sma.MessageViewFactory.
package com.neeve.sma;

public interface MessageViewFactory
{
    short getVfid();

    MessageView create(short type);

    MessageView wrap(short type, int encoding, Object serialized);
}
