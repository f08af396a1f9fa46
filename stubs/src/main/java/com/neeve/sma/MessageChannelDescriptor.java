// Stand-in for the unserved platform type com.neeve.sma.MessageChannelDescriptor: a channel's name, id and quality of service.
package com.neeve.sma;

public final class MessageChannelDescriptor
{
    private final String _name;
    private short _id;
    private MessageChannel.Qos _qos = MessageChannel.Qos.BestEffort;

    private MessageChannelDescriptor(String name)
    {
        _name = name;
    }

    public static MessageChannelDescriptor create(String name, MessageBusDescriptor bus)
    {
        return new MessageChannelDescriptor(name);
    }

    public String getName()
    {
        return _name;
    }

    public void setChannelId(short id)
    {
        _id = id;
    }

    public void setChannelQos(MessageChannel.Qos qos)
    {
        _qos = qos;
    }
}
