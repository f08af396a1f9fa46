// Stand-in for the unserved platform type com.neeve.io.IOBufferPacket.
package com.neeve.io;

import com.neeve.pkt.PktPacket;

public class IOBufferPacket extends PktPacket
{
}
