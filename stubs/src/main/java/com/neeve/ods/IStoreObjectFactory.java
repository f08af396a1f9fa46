// Stand-in for the unserved platform type com.neeve.ods.IStoreObjectFactory.
package com.neeve.ods;

import com.eaio.uuid.UUID;
import com.neeve.pkt.PktPacket;

public interface IStoreObjectFactory
{
    short getOfid();

    IStoreObject create(short type, UUID id, IStoreObject.EncodingType encoding, PktPacket packet);
}
