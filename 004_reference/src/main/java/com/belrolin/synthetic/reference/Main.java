/*
 * Handles the reference service's requests. The engine builds a Repository state per message
 * through the factory accessor and injects the sender used for replies. A ping gets an empty reply
 * and a clear-store request is only logged. A security-master request has its exchange list
 * checked first, and then a fixed table of fifteen symbols is serialized into the reply.
 */
package com.belrolin.synthetic.reference;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.StocksSecurity;
import com.belrolin.synthetic.reference.state.Repository;
import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.server.app.annotations.AppHAPolicy;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;
import com.neeve.sma.MessageView;
import com.neeve.trace.Tracer;

import java.util.HashSet;
import java.util.Set;

@AppHAPolicy(AepEngine.HAPolicy.StateReplication)
public class Main
{
    // =========================================================================
    // State Factory
    // =========================================================================

    @AppStateFactoryAccessor
    public IAepApplicationStateFactory getStateFactory()
    {
        // The factory ignores the incoming message and always returns Repository.create().
        return new IAepApplicationStateFactory()
        {
            @Override
            public final Repository createState(MessageView message)
            {
                return Repository.create();
            }
        };
    }

    @AppInjectionPoint
    public void setMessageSender(AepMessageSender messageSender)
    {
        // Handlers call _messageSender directly, so they depend on this injection happening before
        // any request is dispatched.
        this._messageSender = messageSender;
    }

    // =========================================================================
    // Message Handlers - Stock Service
    // =========================================================================

    @EventHandler
    public final void onPingRequest(PingRequestMessage request, Repository data)
    {
        // A freshly created PingResponseMessage with nothing set is sent back, and the Repository
        // argument is not read.
        _messageSender.sendReply(request, PingResponseMessage.create());
    }

    @EventHandler
    public final void onClearStoreRequest(ClearStoreRequestMessage request, Repository data)
    {
        // This handler only logs: no state is changed and no reply is sent from it.
        _tracer.log("<-- [ClearStoreRequestMessage] clearing store", Tracer.Level.INFO);
        // Synthetic reference: nothing to clear
        _tracer.log("Cleared store (no-op).", Tracer.Level.INFO);
    }

    @EventHandler
    public final void onGetSecurityMasterRequest(GetStocksSecurityMasterRequestMessage request, Repository data)
    {
        _tracer.log("<-- [GetStocksSecurityMasterRequestMessage] " + request.toJsonString(), Tracer.Level.INFO);

        // Parse requested exchanges
        String[] exchangeArray = request.getExchanges();
        // Null here means no filter, so a null or empty exchange array skips validation and all
        // fifteen symbols are returned. Duplicates collapse in the set, so {"SYNTH","SYNTH"} is
        // checked once and passes.
        Set<String> requestedExchanges = null;
        if (exchangeArray != null && exchangeArray.length > 0)
        {
            requestedExchanges = new HashSet<>();
            for (String e : exchangeArray)
            {
                requestedExchanges.add(e);
            }
        }

        // Validate: if exchanges specified, only SYNTH is allowed
        String error = null;
        if (requestedExchanges != null && requestedExchanges.size() > 0)
        {
            // HashSet order decides which bad exchange is reported. For {"SYNTH","NYSE"} the error
            // names NYSE and no securities are written, and with several bad exchanges only the
            // first met in iteration order appears.
            for (String exchange : requestedExchanges)
            {
                if (!"SYNTH".equals(exchange))
                {
                    error = "invalid exchange '" + exchange + "' (only 'SYNTH' is supported for Synthetic dataset)";
                    break;
                }
            }
        }

        GetStocksSecurityMasterResponseMessage response = GetStocksSecurityMasterResponseMessage.create();
        // The serializer writes into response, taking 8 * 1024 = 8192 as its size argument, and
        // done() below finishes it before the reply is sent.
        GetStocksSecurityMasterResponseMessage.Serializer serializer = response.serializer(8 * 1024);

        int count = 0;
        if (error == null)
        {
            try
            {
                for (String[] sym : SYMBOLS)
                {
                    // Each row opens a nested security serializer, and done() in the finally
                    // closes it even when getBytes fails, so every opened entry is closed.
                    StocksSecurity.Serializer security = serializer.securities();
                    try
                    {
                        // Rows are laid out as {symbol, display name}. The name is sent as UTF-8
                        // bytes, and every entry's primary exchange is SYNTH, the only exchange
                        // the validation accepts.
                        security
                            .symbol(sym[0])
                            .name(sym[1].getBytes("UTF-8"))
                            .primaryExchange("SYNTH");
                    }
                    finally
                    {
                        security.done();
                    }
                    // count covers only entries whose fields were all set, so a failure on the
                    // third row leaves count at 2.
                    count++;
                }
            }
            catch (Throwable t)
            {
                // Any failure, including the checked UnsupportedEncodingException from getBytes,
                // becomes the status text instead of escaping the handler.
                error = t.toString();
            }
        }

        if (error != null)
        {
            if (_tracer.verbose)
            {
                _tracer.log("Error [" + error + "]", Tracer.Level.VERBOSE);
            }
            // A reply for a serialization failure still carries the entries written before it,
            // while a validation error carries none.
            serializer.status(error);
        }

        // len is the encoded size returned by done() and is logged together with count; a normal
        // request logs count=15.
        int len = serializer.done();
        _tracer.log("--> [GetStocksSecurityMasterResponseMessage] (count=" + count + ", len=" + len + ")", Tracer.Level.INFO);
        _messageSender.sendReply(request, response);
    }

    // =========================================================================
    // Members
    // =========================================================================

    private final Tracer _tracer = Tracer.get("belrolin.synthetic.reference");
    /**
     * This stays null until setMessageSender is called.
     */
    private AepMessageSender _messageSender;

    // =========================================================================
    // 15 Well-Known Stock Symbols
    // =========================================================================

    private static final String[][] SYMBOLS = {
        {"AAPL",  "Apple Inc."},
        {"MSFT",  "Microsoft Corp."},
        {"GOOGL", "Alphabet Inc."},
        {"AMZN",  "Amazon.com Inc."},
        {"NVDA",  "NVIDIA Corp."},
        {"TSLA",  "Tesla Inc."},
        {"META",  "Meta Platforms Inc."},
        {"NFLX",  "Netflix Inc."},
        {"AMD",   "Advanced Micro Devices Inc."},
        {"INTC",  "Intel Corp."},
        {"JPM",   "JPMorgan Chase & Co."},
        {"V",     "Visa Inc."},
        {"WMT",   "Walmart Inc."},
        {"DIS",   "The Walt Disney Co."},
        {"PYPL",  "PayPal Holdings Inc."},
    };
}
