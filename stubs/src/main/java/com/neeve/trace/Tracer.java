// Stand-in for the unserved platform type com.neeve.trace.Tracer: logs to standard error.
// Setting nv.trace.verbose (or nv.trace.debug) to true turns on the verbose (debug) flag.
package com.neeve.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tracer
{
    public enum Level { SEVERE, WARNING, INFO, CONFIG, VERBOSE, DEBUG }

    private static final Map<String, Tracer> TRACERS = new ConcurrentHashMap<>();

    public boolean verbose = Boolean.getBoolean("nv.trace.verbose");
    public boolean debug = Boolean.getBoolean("nv.trace.debug");
    private final String _name;

    private Tracer(String name)
    {
        _name = name;
    }

    public static Tracer get(String name)
    {
        return TRACERS.computeIfAbsent(name, Tracer::new);
    }

    public void log(String message, Level level)
    {
        System.err.println("[" + _name + "] " + level + ": " + message);
    }
}
