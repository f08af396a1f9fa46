package com.belrolin.synthetic.reference;

import com.neeve.config.Config;

/**
 * Client for the synthetic reference service.
 */
public class Client extends AbstractClient 
{
    /**
     * Runs once, at class load, before any Client constructor. When Config is already initialized
     * elsewhere in the JVM, initialization is skipped.
     */
    static 
    {
        // Config needs a one-time initialization before it can be used. We check for this 
        // so there only is a single initialization in the JVM
        if (Config.getState() != Config.State.INITIALIZED)
        {
            Config.initializeEnvironment();
        }            
    }
    
    
    /**
     * Instantiates a client.
     */
    public Client(String name, String instanceId)
    {
        // The service name is fixed here; name and instanceId identify this client.
        super("belrolin-synthetic-reference", name, instanceId);
    }
}
