// Stand-in for the unserved platform type com.neeve.sma.MessageChannel: a channel of a bus binding; a message
// sent on it goes to every client of the binding as one line (see MessageBusBinding).
package com.neeve.sma;

public final class MessageChannel
{
    public enum Qos { BestEffort, Guaranteed }

    private final MessageBusBinding _binding;
    private final String _name;

    MessageChannel(MessageBusBinding binding, String name)
    {
        _binding = binding;
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void join(int flags)
    {
    }

    public void sendMessage(MessageView message, int flags) throws SmaException
    {
        _binding.send(message);
    }
}
