package com.belrolin.synthetic.reference;

import com.belrolin.roe.GetStocksSecurityMasterRequestMessage;
import com.belrolin.roe.PingRequestMessage;
import com.neeve.server.Server;

/**
 * Starts the reference app on the stand-in server in this JVM and prints what the client's calls return.
 */
public class ClientExample
{
    public static void main(String[] args) throws Exception
    {
        new Server(System.out).start("reference");
        Client client = new Client("example", "1");

        System.out.println("ping: " + client.ping(PingRequestMessage.create()));
        System.out.println("getSecurityMaster: " + client.getSecurityMaster(GetStocksSecurityMasterRequestMessage.create()));

        GetStocksSecurityMasterRequestMessage nyse = GetStocksSecurityMasterRequestMessage.create();
        nyse.serializer().exchanges("NYSE").done();
        System.out.println("getSecurityMaster NYSE: " + client.getSecurityMaster(nyse));
    }
}
