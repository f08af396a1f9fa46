// Stand-in for the unserved platform type com.neeve.sma.MessageBusBinding: an "ether" server binding is a TCP
// server on ifaddr:port. Each line a client sends (a JSON message, see RogJson) reaches the handler as a
// MessageEvent; each message sent on a channel is written as one line to every connected client.
package com.neeve.sma;

import com.neeve.event.IEventHandler;
import com.neeve.rog.impl.RogJson;
import com.neeve.rog.impl.RogNodeImpl;
import com.neeve.sma.event.MessageEvent;
import com.neeve.trace.Tracer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBusBinding
{
    private static final Tracer TRACER = Tracer.get("nv.sma");

    private final String _name;
    private final String _ifaddr;
    private final int _port;
    private final IEventHandler _handler;
    private final Map<String, MessageChannel> _channels = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<Client> _clients = new CopyOnWriteArrayList<>();
    private ServerSocket _server;
    private Thread _acceptor;

    MessageBusBinding(String name, String ifaddr, int port, MessageBusDescriptor bus, IEventHandler handler)
    {
        _name = name;
        _ifaddr = ifaddr;
        _port = port;
        _handler = handler;
        for (MessageChannelDescriptor channel : bus.getChannels())
        {
            _channels.put(channel.getName(), new MessageChannel(this, channel.getName()));
        }
    }

    public MessageChannel getMessageChannel(String name)
    {
        return _channels.get(name);
    }

    /** Listens on ifaddr:port and takes clients on a thread of its own. */
    public synchronized void start() throws SmaException
    {
        try
        {
            _server = new ServerSocket();
            _server.setReuseAddress(true);
            _server.bind(new InetSocketAddress(_ifaddr, _port));
        }
        catch (IOException e)
        {
            throw new SmaException("cannot listen on " + _ifaddr + ":" + _port + " for " + _name, e);
        }
        ServerSocket server = _server;
        _acceptor = daemon(_name + "-accept", () -> {
            while (!server.isClosed())
            {
                try
                {
                    Client client = new Client(server.accept());
                    _clients.add(client);
                    daemon(_name + "-client", client::read);
                }
                catch (IOException e)
                {
                    // closed
                }
            }
        });
    }

    public synchronized void close()
    {
        try
        {
            if (_server != null)
            {
                _server.close();
                // the port is free once the thread that was accepting has left accept
                _acceptor.join(5000);
            }
        }
        catch (IOException | InterruptedException e)
        {
            // already closed
        }
        for (Client client : _clients)
        {
            client.close();
        }
    }

    void send(MessageView message) throws SmaException
    {
        String line = RogJson.toLine((RogNodeImpl)message) + "\n";
        for (Client client : _clients)
        {
            client.write(line);
        }
    }

    private static Thread daemon(String name, Runnable body)
    {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private final class Client
    {
        private final Socket _socket;
        private final Writer _out;

        Client(Socket socket) throws IOException
        {
            _socket = socket;
            _out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void read()
        {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(_socket.getInputStream(), StandardCharsets.UTF_8)))
            {
                for (String line; (line = in.readLine()) != null; )
                {
                    if (!line.isBlank())
                    {
                        try
                        {
                            _handler.onEvent(new MessageEvent((MessageView)RogJson.fromLine(line)));
                        }
                        catch (RuntimeException e)
                        {
                            TRACER.log(_name + ": bad message line: " + e.getMessage(), Tracer.Level.WARNING);
                        }
                    }
                }
            }
            catch (IOException e)
            {
                // the client went away
            }
            close();
        }

        synchronized void write(String line)
        {
            try
            {
                _out.write(line);
                _out.flush();
            }
            catch (IOException e)
            {
                close();
            }
        }

        void close()
        {
            _clients.remove(this);
            try
            {
                _socket.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }
}
