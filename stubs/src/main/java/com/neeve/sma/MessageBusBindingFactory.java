// Stand-in for the unserved platform type com.neeve.sma.MessageBusBindingFactory: binds a bus by its provider
// address; "ether://.&ifaddr=<host>&port=<port>&server=true" is served as a TCP server (see MessageBusBinding).
package com.neeve.sma;

import com.neeve.event.IEventHandler;

import java.util.HashMap;
import java.util.Map;

public final class MessageBusBindingFactory
{
    private static final MessageBusBindingFactory INSTANCE = new MessageBusBindingFactory();

    public static MessageBusBindingFactory getInstance()
    {
        return INSTANCE;
    }

    public MessageBusBinding createBinding(String name, MessageBusDescriptor bus, IEventHandler handler) throws SmaException
    {
        String config = bus.getProviderConfig();
        if (config == null || !config.startsWith("ether://"))
        {
            throw new SmaException("unsupported bus provider for " + name + ": " + config);
        }
        Map<String, String> options = new HashMap<>();
        for (String option : config.substring("ether://".length()).split("&"))
        {
            int eq = option.indexOf('=');
            if (eq > 0)
            {
                options.put(option.substring(0, eq), option.substring(eq + 1));
            }
        }
        if (!"true".equals(options.get("server")) || !options.containsKey("port"))
        {
            throw new SmaException("only server bindings with a port are served: " + config);
        }
        return new MessageBusBinding(name, options.getOrDefault("ifaddr", "0.0.0.0"), Integer.parseInt(options.get("port")), bus, handler);
    }
}
