// Stand-in for the unserved platform type com.neeve.aep.AepMessageSender: hands replies back to the
// requester and sent messages to the stand-in server's router.
package com.neeve.aep;

import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogMessageImpl;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class AepMessageSender
{
    /** The bus name the router gets for messages sent on the default route, and for replies nobody waits for. */
    public static final String DEFAULT_BUS = "default";
    public static final String REPLY = "reply";

    private final BiConsumer<String, IRogMessage> _router;

    public AepMessageSender(BiConsumer<String, IRogMessage> router)
    {
        _router = router;
    }

    public void sendReply(IRogMessage request, IRogMessage reply)
    {
        Consumer<IRogMessage> handler = request instanceof RogMessageImpl ? ((RogMessageImpl)request).getReplyHandler() : null;
        if (handler != null)
        {
            handler.accept(reply);
        }
        else
        {
            _router.accept(REPLY, reply);
        }
    }

    public void sendMessage(IRogMessage message)
    {
        _router.accept(DEFAULT_BUS, message);
    }

    public void sendMessageThroughBus(String bus, IRogMessage message)
    {
        _router.accept(bus, message);
    }
}
