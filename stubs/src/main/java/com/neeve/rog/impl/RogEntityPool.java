// Stand-in for the unserved platform's entity pools: every get builds a new object with the id asked for.
package com.neeve.rog.impl;

import java.util.function.Supplier;

public final class RogEntityPool<T extends RogNodeImpl>
{
    private final Supplier<T> _factory;

    public RogEntityPool(Supplier<T> factory)
    {
        _factory = factory;
    }

    public T get(RogPoolArgument argument)
    {
        T value = _factory.get();
        value.setOId(argument._oid);
        argument.wasCreated = true;
        return value;
    }
}
