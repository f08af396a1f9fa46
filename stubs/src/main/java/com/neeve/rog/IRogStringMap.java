// Stand-in for the unserved platform type com.neeve.rog.IRogStringMap: a state map keyed by string content.
package com.neeve.rog;

import com.neeve.lang.XString;

import java.util.Collection;

public interface IRogStringMap<V> extends IRogNode
{
    V get(XString key);

    /** Puts the element under a copy of the key and writes the key into the element. */
    V put(XString key, V value);

    V remove(XString key);

    /** A live view: removals through the map show in iterators taken afterwards. */
    Collection<V> values();
}
