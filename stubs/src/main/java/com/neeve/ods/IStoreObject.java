// Stand-in for the unserved platform type com.neeve.ods.IStoreObject.
package com.neeve.ods;

public interface IStoreObject
{
    enum EncodingType { Quark, Json }
}
