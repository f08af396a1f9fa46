/*
 * Wraps a framework client with typed request methods for ping and the stock security master. Each
 * constructor registers a MessageFactory with the shared view-factory registry so replies can be
 * read as these message types. Each request comes in three forms: a blocking form that sends and
 * then waits up to a timeout, a form that uses the default response timeout, and an async form
 * that returns sendRequest's long without waiting.
 */
package com.belrolin.synthetic.reference;

import com.belrolin.roe.GetStocksSecurityMasterRequestMessage;
import com.belrolin.roe.GetStocksSecurityMasterResponseMessage;
import com.belrolin.roe.MessageFactory;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.neeve.sma.MessageViewFactoryRegistry;

public abstract class AbstractClient extends com.neeve.client.AbstractClient {
    
    protected AbstractClient(String serviceName, String clientName, String clientInstanceId) {
        super(serviceName, clientName, clientInstanceId);
        MessageViewFactoryRegistry.getInstance().registerMessageViewFactory(new MessageFactory());
    }
    
    /**
     * Same as the string-id constructor, but the numeric instance id is turned into text, so 7
     * becomes "7".
     */
    protected AbstractClient(String serviceName, String clientName, int clientInstanceId) {
        super(serviceName, clientName, String.valueOf(clientInstanceId));
        MessageViewFactoryRegistry.getInstance().registerMessageViewFactory(new MessageFactory());
    }
    
    public PingResponseMessage ping(PingRequestMessage request, int timeout) { 
        // The long from sendRequest goes straight to waitForResponse, and the result is cast to
        // the reply type, so a reply of another type would throw ClassCastException.
        return (PingResponseMessage) waitForResponse(sendRequest(request, false), timeout);
    }
    
    public PingResponseMessage ping(PingRequestMessage request) { 
        return ping(request, getResponseTimeout());
    }
    
    public long pingAsync(PingRequestMessage request) { 
        return sendRequest(request, true);
    }
    
    public GetStocksSecurityMasterResponseMessage getSecurityMaster(GetStocksSecurityMasterRequestMessage request, int timeout) { 
        return (GetStocksSecurityMasterResponseMessage) waitForResponse(sendRequest(request, false), timeout);
    }
    
    public GetStocksSecurityMasterResponseMessage getSecurityMaster(GetStocksSecurityMasterRequestMessage request) { 
        return getSecurityMaster(request, getResponseTimeout());
    }
    
    public long getSecurityMasterAsync(GetStocksSecurityMasterRequestMessage request) { 
        return sendRequest(request, true);
    }
    
}
