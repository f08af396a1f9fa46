// Stand-in for the unserved platform's queue of nodes (the base of generated IRogQueue types): oldest first,
// with a reverse iterator from the newest.
package com.neeve.rog.impl;

import com.eaio.uuid.UUID;
import com.neeve.lang.XIterator;
import com.neeve.rog.IRogQueue;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Holds elements in an in-memory deque, oldest first; the constructor keeps only the id, and
 * toJsonString writes the deque as a JSON array.
 */
public abstract class RogQueue<T> extends RogNodeImpl implements IRogQueue<T>
{
    private final ArrayDeque<T> _queue = new ArrayDeque<>();

    protected RogQueue(short ofid, short vfid, short typeId, UUID id, boolean isRoot)
    {
        setOId(id);
    }

    @Override
    public boolean offer(T element)
    {
        return _queue.offer(element);
    }

    @Override
    public T poll()
    {
        return _queue.poll();
    }

    @Override
    public int size()
    {
        return _queue.size();
    }

    @Override
    public Iterator<T> iterator()
    {
        return _queue.iterator();
    }

    @Override
    public XIterator<T> reusableReverseIterator()
    {
        return XIterator.over(_queue.descendingIterator());
    }

    @Override
    public String toJsonString()
    {
        try
        {
            return JSON.writeValueAsString(_queue);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
