// Stand-in for the unserved platform type com.neeve.memory.MemoryStats: counts allocated entities per class.
package com.neeve.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MemoryStats
{
    public enum EntityType { Collection }

    private static final MemoryStats INSTANCE = new MemoryStats();
    private final Map<Class<?>, AtomicLong> _allocated = new ConcurrentHashMap<>();

    public static MemoryStats getInstance()
    {
        return INSTANCE;
    }

    public void onEntityAllocated(Class<?> type, EntityType entityType, boolean pooled)
    {
        _allocated.computeIfAbsent(type, t -> new AtomicLong()).incrementAndGet();
    }
}
