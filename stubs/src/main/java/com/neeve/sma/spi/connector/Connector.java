// Stand-in for the unserved platform type com.neeve.sma.spi.connector.Connector: a bus binding that the
// stand-in server opens, runs on its own thread, and hands the messages sent on its bus.
package com.neeve.sma.spi.connector;

import com.neeve.sma.MessageView;

import java.util.Properties;

public interface Connector
{
    interface BindingCallback
    {
        void processInbound(MessageView message, long a, long b, long c, long d, long e, Object attachment);
    }

    interface OutboundAcknowledger
    {
        void acknowledge();
    }

    void open(Properties props) throws Exception;

    void run(BindingCallback callback) throws Exception;

    void processOutbound(MessageView message, OutboundAcknowledger ack, int pressure) throws Exception;

    void close() throws Exception;
}
