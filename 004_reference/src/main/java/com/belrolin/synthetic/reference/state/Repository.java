/*
 * A state root that holds no fields. Instances come from a pool built on the no-argument
 * constructor, and each deserialize method fills the receiver from a packet or from JSON text and
 * returns that same instance.
 */
package com.belrolin.synthetic.reference.state;

import com.neeve.pkt.PktPacket;
import com.neeve.rog.impl.RogEntityPool;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.rog.impl.RogPoolArgument;

/**
 * The state root. It holds no fields: the synthetic dataset keeps no reference data.
 */
public final class Repository
    extends RogNodeImpl
    implements IRepository
{
    static final RogEntityPool<Repository> _entityPool = new RogEntityPool<>(Repository::new);

    public static final class RepositoryPoolFactoryItemCreateArgument extends RogPoolArgument
    {
    }

    public static Repository create()
    {
        return StateFactory.createRepository();
    }

    public Repository deserialize(PktPacket packet)
    {
        readPacket(packet);
        return this;
    }

    public Repository deserializeFromJson(String json)
    {
        readJson(json);
        return this;
    }

    /**
     * Reads the text through readJson just as deserializeFromJson does, so both methods give the
     * same result.
     */
    public Repository deserializeFromRawJson(String json)
    {
        readJson(json);
        return this;
    }
}
