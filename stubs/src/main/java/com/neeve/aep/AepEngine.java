// Stand-in for the unserved platform type com.neeve.aep.AepEngine: hosts one app. It injects the engine and
// sender, creates the one state root, raises the prestart event, and dispatches every message on the app's
// own thread to the @EventHandler whose first parameter is the message's class.
package com.neeve.aep;

import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogNode;
import com.neeve.rog.impl.RogMessageImpl;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.trace.Tracer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class AepEngine
{
    public enum HAPolicy { StateReplication, EventSourcing }

    private static final Tracer TRACER = Tracer.get("nv.aep");

    private final String _name;
    private final Object _app;
    private final AepMessageSender _sender;
    private final Map<Class<?>, Method> _handlers = new HashMap<>();
    private final ExecutorService _thread;
    private final AtomicLong _dispatched = new AtomicLong();
    private final AtomicLong _completed = new AtomicLong();
    private IRogNode _state;

    public AepEngine(String name, Object app, AepMessageSender sender)
    {
        _name = name;
        _app = app;
        _sender = sender;
        _thread = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
        for (Method method : app.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class))
            {
                _handlers.put(method.getParameterTypes()[0], method);
            }
        }
    }

    public final String getName()
    {
        return _name;
    }

    public final Object getApplication()
    {
        return _app;
    }

    /** Injects the engine and sender, creates the state root, raises the prestart event and dispatches the first message. */
    public final void start()
    {
        try
        {
            for (Method method : _app.getClass().getMethods())
            {
                if (method.isAnnotationPresent(AppInjectionPoint.class))
                {
                    Class<?> type = method.getParameterTypes()[0];
                    method.invoke(_app, type.isInstance(this) ? this : _sender);
                }
            }
            for (Method method : _app.getClass().getMethods())
            {
                if (method.isAnnotationPresent(AppStateFactoryAccessor.class))
                {
                    _state = ((IAepApplicationStateFactory)method.invoke(_app)).createState(null);
                }
            }
        }
        catch (IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalStateException("cannot start " + _name, e.getCause() != null ? e.getCause() : e);
        }
        AepMessagingPrestartEvent prestart = new AepMessagingPrestartEvent();
        await(submit(prestart, null));
        if (prestart.getFirstMessage() != null)
        {
            await(submit(prestart.getFirstMessage(), null));
        }
    }

    public final boolean handles(Class<?> type)
    {
        return _handlers.containsKey(type);
    }

    /** Queues a message to the app's thread; its replies go to the reply handler (null: to the console). */
    public final Future<?> dispatch(IRogMessage message, java.util.function.Consumer<IRogMessage> replyHandler)
    {
        return submit(message, replyHandler);
    }

    private Future<?> submit(Object message, java.util.function.Consumer<IRogMessage> replyHandler)
    {
        _dispatched.incrementAndGet();
        return _thread.submit(() -> {
            try
            {
                Method handler = _handlers.get(message.getClass());
                if (handler == null)
                {
                    return;
                }
                if (message instanceof RogMessageImpl && replyHandler != null)
                {
                    ((RogMessageImpl)message).setReplyHandler(replyHandler);
                }
                if (handler.getParameterCount() == 1)
                {
                    handler.invoke(_app, message);
                }
                else
                {
                    handler.invoke(_app, message, _state);
                }
            }
            catch (InvocationTargetException e)
            {
                TRACER.log(_name + ": handler " + message.getClass().getSimpleName() + " failed: " + e.getCause(), Tracer.Level.SEVERE);
            }
            catch (Throwable t)
            {
                TRACER.log(_name + ": dispatch of " + message.getClass().getSimpleName() + " failed: " + t, Tracer.Level.SEVERE);
            }
            finally
            {
                _completed.incrementAndGet();
            }
        });
    }

    /** Queues the request to the app's own thread and returns the reply its handler sent, or null after the timeout. */
    @SuppressWarnings("unchecked")
    public <T> T injectRequestAndWaitForReply(IRogMessage request, long timeoutMs)
    {
        CompletableFuture<IRogMessage> reply = new CompletableFuture<>();
        dispatch(request, reply::complete);
        try
        {
            return (T)reply.get(timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (java.util.concurrent.TimeoutException e)
        {
            return null;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** True while messages are queued or being handled. */
    public final boolean isBusy()
    {
        return _completed.get() != _dispatched.get();
    }

    static void await(Future<?> future)
    {
        try
        {
            future.get();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
