// Stand-in for the unserved platform type com.neeve.pkt.PktPacket: a packet whose body is the JSON of a node.
package com.neeve.pkt;

public class PktPacket
{
    private byte[] _body = new byte[0];

    public byte[] getBodyBytes()
    {
        return _body;
    }

    public void setBodyBytes(byte[] body)
    {
        _body = body;
    }
}
