// Stand-in for the unserved platform type com.neeve.rog.IRogQueue: a queue of nodes, oldest first.
package com.neeve.rog;

import com.neeve.lang.XIterator;

import java.util.Iterator;

public interface IRogQueue<T> extends IRogNode, Iterable<T>
{
    boolean offer(T element);

    T poll();

    int size();

    @Override
    Iterator<T> iterator();

    /** Newest to oldest. */
    XIterator<T> reusableReverseIterator();
}
