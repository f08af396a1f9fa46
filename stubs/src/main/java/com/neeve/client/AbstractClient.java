// Stand-in for the unserved platform type com.neeve.client.AbstractClient: sends requests to a service
// running on the stand-in server in this JVM and waits for their replies.
package com.neeve.client;

import com.neeve.aep.AepEngine;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.server.Server;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractClient
{
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private final String _serviceName;
    private final Map<Long, CompletableFuture<IRogMessage>> _pending = new ConcurrentHashMap<>();

    protected AbstractClient(String serviceName, String clientName, String clientInstanceId)
    {
        _serviceName = serviceName;
    }

    /** Sends the request and returns its id; the reply is kept until waitForResponse takes it. */
    public long sendRequest(IRogMessage request, boolean async)
    {
        AepEngine engine = Server.getService(_serviceName);
        if (engine == null)
        {
            throw new IllegalStateException("service " + _serviceName + " is not running");
        }
        long id = REQUEST_IDS.incrementAndGet();
        ((RogMessageImpl)request).setRequestId(id);
        CompletableFuture<IRogMessage> reply = new CompletableFuture<>();
        _pending.put(id, reply);
        engine.dispatch(request, reply::complete);
        return id;
    }

    /** The reply to the request with this id, or null when none came within the timeout (ms). */
    public IRogMessage waitForResponse(long requestId, int timeout)
    {
        CompletableFuture<IRogMessage> reply = _pending.get(requestId);
        if (reply == null)
        {
            return null;
        }
        try
        {
            IRogMessage response = reply.get(timeout, TimeUnit.MILLISECONDS);
            _pending.remove(requestId);
            return response;
        }
        catch (TimeoutException e)
        {
            return null;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public int getResponseTimeout()
    {
        return 5000;
    }
}
