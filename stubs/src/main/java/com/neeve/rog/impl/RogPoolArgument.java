// Stand-in base of the generated <Type>PoolFactoryItemCreateArgument: the id asked for, and whether the pool built a new object.
package com.neeve.rog.impl;

import com.eaio.uuid.UUID;

public class RogPoolArgument
{
    public boolean wasCreated;
    UUID _oid;

    public final RogPoolArgument init(UUID oid)
    {
        _oid = oid;
        wasCreated = false;
        return this;
    }
}
