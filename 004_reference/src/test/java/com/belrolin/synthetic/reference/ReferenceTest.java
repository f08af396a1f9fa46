/*
 * Hosts the reference app on one Server for the whole class and checks its replies to ping,
 * security master and clear-store requests, sent both straight to the server and through a Client.
 * The server and the sent list are static and shared by every test, and the listener records each
 * outgoing message as its bus plus its class name. securityMaster builds a request with an
 * optional exchange filter, and assertAllSecurities checks a full successful reply.
 */
package com.belrolin.synthetic.reference;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.StocksSecurity;
import com.neeve.server.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The reference app as the stand-in server hosts it.
 */
public class ReferenceTest
{
    /**
     * Order matters: the reply's symbols must match this array position by position, with AAPL at
     * index 0 and PYPL at index 14.
     */
    private static final String[] SYMBOLS = {"AAPL", "MSFT", "GOOGL", "AMZN", "NVDA", "TSLA", "META", "NFLX", "AMD", "INTC", "JPM", "V", "WMT", "DIS", "PYPL"};
    private static Server server;
    private static final List<String> sent = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception
    {
        server = new Server(System.out);
        server.addListener((bus, message) -> sent.add(bus + " " + message.getClass().getSimpleName()));
        server.start("reference");
    }

    private static GetStocksSecurityMasterResponseMessage securityMaster(String... exchanges)
    {
        GetStocksSecurityMasterRequestMessage request = GetStocksSecurityMasterRequestMessage.create();
        // With no arguments the exchanges field is never set, which covers the request that names
        // no exchange.
        if (exchanges.length > 0)
        {
            request.serializer().exchanges(exchanges).done();
        }
        return (GetStocksSecurityMasterResponseMessage)server.send(request);
    }

    private static void assertAllSecurities(GetStocksSecurityMasterResponseMessage response)
    {
        StocksSecurity[] securities = response.getSecurities();
        assertArrayEquals(SYMBOLS, Arrays.stream(securities).map(StocksSecurity::getSymbol).toArray());
        assertEquals("Apple Inc.", securities[0].getName());
        assertEquals("PayPal Holdings Inc.", securities[14].getName());
        // A full reply has every security on SYNTH and no status text.
        assertTrue(Arrays.stream(securities).allMatch(s -> "SYNTH".equals(s.getPrimaryExchange())));
        assertNull(response.getStatus());
    }

    @Test
    void pingAnswers()
    {
        assertInstanceOf(PingResponseMessage.class, server.send(PingRequestMessage.create()));
    }

    @Test
    void securityMasterListsTheFifteenSecuritiesWithNoExchangeOrSynth()
    {
        assertAllSecurities(securityMaster());
        // A repeated SYNTH is still accepted and returns the same list.
        assertAllSecurities(securityMaster("SYNTH", "SYNTH"));
    }

    @Test
    void anyOtherExchangeIsRefusedWithNoSecurities()
    {
        // One unsupported exchange among valid ones refuses the whole request and returns an empty
        // array. The match is case-sensitive, so lowercase synth fails too.
        GetStocksSecurityMasterResponseMessage response = securityMaster("SYNTH", "NYSE");
        assertEquals("invalid exchange 'NYSE' (only 'SYNTH' is supported for Synthetic dataset)", response.getStatus());
        assertEquals(0, response.getSecurities().length);
        assertEquals("invalid exchange 'synth' (only 'SYNTH' is supported for Synthetic dataset)", securityMaster("synth").getStatus());
    }

    @Test
    void clearStoreSendsNoReply()
    {
        // Test order is not fixed and the list is shared, so the check compares sizes before and
        // after rather than expecting zero.
        int before = sent.size();
        assertNull(server.send(ClearStoreRequestMessage.create()));
        assertEquals(before, sent.size());
    }

    @Test
    void clientGetsTheSecurityMaster()
    {
        Client client = new Client("test", "1");
        assertInstanceOf(PingResponseMessage.class, client.ping(PingRequestMessage.create()));
        assertAllSecurities(client.getSecurityMaster(GetStocksSecurityMasterRequestMessage.create()));
    }
}
