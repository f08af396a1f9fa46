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

    public Body getBody()
    {
        return new Body();
    }

    public void dispose()
    {
    }

    /** The packet's body: its bytes, as one buffer. */
    public final class Body
    {
        public void sync()
        {
        }

        public void putFrom(Body other)
        {
            _body = other.getBytes().clone();
        }

        public Body getBuffer()
        {
            return this;
        }

        public int getLength()
        {
            return _body.length;
        }

        byte[] getBytes()
        {
            return _body;
        }
    }
}
