// Stand-in for the unserved platform type com.neeve.sma.MessageBusDescriptor: a bus's name, provider address and channels.
package com.neeve.sma;

import java.util.ArrayList;
import java.util.List;

public final class MessageBusDescriptor
{
    private final String _name;
    private final List<MessageChannelDescriptor> _channels = new ArrayList<>();
    private String _providerConfig;

    private MessageBusDescriptor(String name)
    {
        _name = name;
    }

    public static MessageBusDescriptor create(String name)
    {
        return new MessageBusDescriptor(name);
    }

    public String getName()
    {
        return _name;
    }

    public void setProviderConfig(String providerConfig)
    {
        _providerConfig = providerConfig;
    }

    public String getProviderConfig()
    {
        return _providerConfig;
    }

    public void addChannel(MessageChannelDescriptor channel)
    {
        _channels.add(channel);
    }

    public List<MessageChannelDescriptor> getChannels()
    {
        return _channels;
    }
}
