// Stand-in for the unserved platform type com.neeve.io.IOBuffer: a growable byte buffer. Without native memory,
// its "native address" is a handle that the static putByte resolves to the buffer.
package com.neeve.io;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class IOBuffer
{
    private static final Map<Long, IOBuffer> BUFFERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ADDRESS = new AtomicLong(1);

    private final long _address = NEXT_ADDRESS.getAndIncrement();
    private byte[] _bytes = new byte[0];

    /** Returns a buffer of at least the capacity: the one given, grown (its bytes kept when preserve), or a new one. */
    public static IOBuffer ensureCapacity(IOBuffer buffer, int capacity, boolean preserve)
    {
        if (buffer == null)
        {
            buffer = new IOBuffer();
            BUFFERS.put(buffer._address, buffer);
        }
        if (buffer._bytes.length < capacity)
        {
            int size = Math.max(capacity, buffer._bytes.length * 2);
            buffer._bytes = preserve ? Arrays.copyOf(buffer._bytes, size) : new byte[size];
        }
        return buffer;
    }

    public long getNativeAddress()
    {
        return _address;
    }

    public static void putByte(long address, int offset, byte value)
    {
        BUFFERS.get(address)._bytes[offset] = value;
    }

    public byte getByte(int offset)
    {
        return _bytes[offset];
    }
}
