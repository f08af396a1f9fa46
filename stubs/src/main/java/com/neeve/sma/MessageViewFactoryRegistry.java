// Stand-in for the unserved platform type com.neeve.sma.MessageViewFactoryRegistry: keeps one factory per vfid.
package com.neeve.sma;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageViewFactoryRegistry
{
    private static final MessageViewFactoryRegistry INSTANCE = new MessageViewFactoryRegistry();
    private final Map<Short, MessageViewFactory> _factories = new ConcurrentHashMap<>();

    public static MessageViewFactoryRegistry getInstance()
    {
        return INSTANCE;
    }

    public void registerMessageViewFactory(MessageViewFactory factory)
    {
        _factories.putIfAbsent(factory.getVfid(), factory);
    }
}
