// Stand-in for the unserved platform type com.neeve.rog.IRogStringMap: nodes keyed by string content.
package com.neeve.rog;

import com.neeve.lang.XString;

import java.util.Collection;

public interface IRogStringMap<V> extends IRogNode
{
    V get(XString key);

    V put(XString key, V value);

    V remove(XString key);

    int size();

    Collection<V> values();
}
