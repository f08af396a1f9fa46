// Stand-in for the unserved platform type com.neeve.io.IONativePacket.
package com.neeve.io;

import com.neeve.pkt.PktPacket;

public class IONativePacket extends PktPacket
{
}
