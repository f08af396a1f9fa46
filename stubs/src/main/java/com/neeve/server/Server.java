// The stand-in server for the unserved platform: starts the apps named on its command line in one JVM,
// routes what they send, and reads typed lines on standard input. Each line is a JSON message
// ({"type":"PingRequestMessage",...}) sent to the apps that handle it, "<app> <command> [args...]" for an
// app's @Command, or "sleep <ms>". Every reply and every message sent is printed as "<bus|reply> <Type> <json>".
// An argument ending in .properties is loaded into the system properties (the settings) first.
// End of input waits for the apps' queues to empty (not for work they run in the background) and exits.
package com.neeve.server;

import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.cli.annotations.Argument;
import com.neeve.cli.annotations.Command;
import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogJson;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.sma.spi.connector.Connector;
import com.neeve.trace.Tracer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public final class Server
{
    public static final String[] ALL_APPS = {"reference", "history", "feed", "agg"};
    /** The bus each app's connector is bound to; the setting nv.connector.<bus> names the connector class. */
    private static final Map<String, String[]> CONNECTORS = Map.of(
            "feed", new String[] {"belrolin-synthetic-feed-connector", "com.belrolin.synthetic.feed.connector.Main"});
    private static final Map<String, AepEngine> SERVICES = new ConcurrentHashMap<>();
    private static final Tracer TRACER = Tracer.get("nv.server");

    private final PrintStream _out;
    private final Map<String, AepEngine> _engines = new ConcurrentHashMap<>();
    private final Map<String, Connector> _connectors = new ConcurrentHashMap<>();
    private final List<BiConsumer<String, IRogMessage>> _listeners = new CopyOnWriteArrayList<>();

    public Server(PrintStream out)
    {
        _out = out;
    }

    /** The running engine of a service ("belrolin-synthetic-<app>"), for the client library. */
    public static AepEngine getService(String serviceName)
    {
        return SERVICES.get(serviceName);
    }

    /** Calls the listener with the bus (or "reply") and the message for everything the apps send. */
    public void addListener(BiConsumer<String, IRogMessage> listener)
    {
        _listeners.add(listener);
    }

    /** Starts the app com.belrolin.synthetic.<app>.Main as service belrolin-synthetic-<app>, and its connector. */
    public AepEngine start(String app) throws Exception
    {
        Object main = Class.forName("com.belrolin.synthetic." + app + ".Main").getDeclaredConstructor().newInstance();
        AepEngine[] self = new AepEngine[1];
        AepEngine engine = new AepEngine(app, main, new AepMessageSender((bus, message) -> route(self[0], bus, message)));
        self[0] = engine;
        _engines.put(app, engine);
        SERVICES.put("belrolin-synthetic-" + app, engine);
        if (CONNECTORS.containsKey(app))
        {
            startConnector(engine, CONNECTORS.get(app));
        }
        engine.start();
        return engine;
    }

    private void startConnector(AepEngine engine, String[] binding) throws Exception
    {
        String bus = binding[0];
        Connector connector = (Connector)Class.forName(Config.getValue("nv.connector." + bus, binding[1])).getDeclaredConstructor().newInstance();
        connector.open(System.getProperties());
        Thread thread = new Thread(() -> {
            try
            {
                connector.run((message, a, b, c, d, e, attachment) -> engine.dispatch((IRogMessage)message, null));
            }
            catch (Exception e)
            {
                TRACER.log("connector " + bus + " stopped: " + e, Tracer.Level.SEVERE);
            }
        }, bus);
        thread.setDaemon(true);
        thread.start();
        // The connector takes messages once it waits for them.
        for (int i = 0; i < 500 && thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING && thread.isAlive(); i++)
        {
            Thread.sleep(10);
        }
        _connectors.put(bus, connector);
    }

    /** Delivers what an app sends: to every other app with a handler for it, to the bus's connector, and to the console. */
    private void route(AepEngine from, String bus, IRogMessage message)
    {
        if (!AepMessageSender.REPLY.equals(bus))
        {
            for (AepEngine engine : _engines.values())
            {
                if (engine != from && engine.handles(message.getClass()))
                {
                    engine.dispatch(message instanceof RogNodeImpl ? (IRogMessage)((RogNodeImpl)message).copy() : message, null);
                }
            }
            Connector connector = _connectors.get(bus);
            if (connector != null)
            {
                try
                {
                    connector.processOutbound(message, () -> { }, 0);
                }
                catch (Exception e)
                {
                    TRACER.log("connector " + bus + " failed: " + e, Tracer.Level.SEVERE);
                }
            }
        }
        print(bus, message);
    }

    private void print(String bus, IRogMessage message)
    {
        for (BiConsumer<String, IRogMessage> listener : _listeners)
        {
            listener.accept(bus, message);
        }
        synchronized (_out)
        {
            _out.println(bus + " " + message.getClass().getSimpleName() + " " + message.toJsonString());
        }
    }

    /**
     * Sends a message to every app with a handler for it and waits until they have handled it. Returns the
     * first reply, or null when none came (one-way messages); replies are also printed.
     */
    public IRogMessage send(IRogMessage message)
    {
        CompletableFuture<IRogMessage> reply = new CompletableFuture<>();
        List<java.util.concurrent.Future<?>> handled = new ArrayList<>();
        for (AepEngine engine : _engines.values())
        {
            if (engine.handles(message.getClass()))
            {
                handled.add(engine.dispatch(message, r -> {
                    reply.complete(r);
                    print(AepMessageSender.REPLY, r);
                }));
            }
        }
        if (handled.isEmpty())
        {
            throw new IllegalArgumentException("no app handles " + message.getClass().getSimpleName());
        }
        for (java.util.concurrent.Future<?> future : handled)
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
        return reply.getNow(null);
    }

    /** Calls "<app> <command> [args...]": arguments by position, converted to the parameter types, defaults where left out. */
    public Object command(String line) throws Exception
    {
        String[] words = line.trim().split("\\s+");
        AepEngine engine = _engines.get(words[0]);
        if (engine == null || words.length < 2)
        {
            throw new IllegalArgumentException("usage: <app> <command> [args...], apps: " + _engines.keySet());
        }
        for (Method method : engine.getApplication().getClass().getMethods())
        {
            Command command = method.getAnnotation(Command.class);
            if (command != null && command.name().equals(words[1]))
            {
                Parameter[] parameters = method.getParameters();
                Object[] values = new Object[parameters.length];
                for (int i = 0; i < parameters.length; i++)
                {
                    Argument argument = parameters[i].getAnnotation(Argument.class);
                    int position = argument != null && argument.position() > 0 ? argument.position() : i + 1;
                    String text = position + 1 < words.length ? words[position + 1] : argument != null ? argument.defaultValue() : null;
                    values[i] = convert(text, parameters[i].getType());
                }
                try
                {
                    return method.invoke(engine.getApplication(), values);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
                }
            }
        }
        throw new IllegalArgumentException("no command " + words[1] + " in " + words[0]);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(String text, Class<?> type)
    {
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>)type, text);
        return text;
    }

    /** Handles one typed line: a JSON message, an app command, or "sleep <ms>". */
    public void handleLine(String line) throws Exception
    {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
        {
            return;
        }
        if (line.startsWith("{"))
        {
            send((IRogMessage)RogJson.fromLine(line));
        }
        else if (line.startsWith("sleep "))
        {
            Thread.sleep(Long.parseLong(line.substring(6).trim()));
        }
        else
        {
            Object result = command(line);
            synchronized (_out)
            {
                _out.println("command " + line.split("\\s+")[1] + " " + result);
            }
        }
    }

    /** Waits until no app has had anything to handle for a short while. */
    public void drain() throws InterruptedException
    {
        for (int quiet = 0; quiet < 3; )
        {
            TimeUnit.MILLISECONDS.sleep(100);
            quiet = _engines.values().stream().anyMatch(AepEngine::isBusy) ? 0 : quiet + 1;
        }
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(System.out);
        List<String> apps = new ArrayList<>();
        for (String arg : args)
        {
            if (arg.endsWith(".properties"))
            {
                Properties settings = new Properties();
                try (FileInputStream in = new FileInputStream(arg))
                {
                    settings.load(in);
                }
                settings.forEach((k, v) -> System.setProperty(k.toString(), v.toString()));
            }
            else
            {
                apps.addAll(arg.equals("all") ? Arrays.asList(ALL_APPS) : List.of(arg));
            }
        }
        for (String app : apps)
        {
            server.start(app);
        }
        TRACER.log("started " + apps + "; reading lines on standard input", Tracer.Level.INFO);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            try
            {
                server.handleLine(line);
            }
            catch (Exception e)
            {
                synchronized (System.out)
                {
                    System.out.println("error " + e);
                }
            }
        }
        server.drain();
        System.exit(0);
    }
}
