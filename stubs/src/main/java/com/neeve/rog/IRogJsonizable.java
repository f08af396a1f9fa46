// Stand-in for the unserved platform type com.neeve.rog.IRogJsonizable: a node that writes itself as JSON.
package com.neeve.rog;

public interface IRogJsonizable
{
    String toJsonString();

    String toJsonString(boolean includeMetadata, String metadataObjectName, String payloadObjectName);
}
