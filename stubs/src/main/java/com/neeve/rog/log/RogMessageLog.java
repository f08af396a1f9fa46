// Stand-in for the unserved platform type com.neeve.rog.log.RogMessageLog: a message log kept as a text file
// <storeRoot>/<name>, one RogJson line per message. Settings: logMode "r" (read only) or "rw";
// presenceExpectation "present" (open fails when the file is missing) or "absent" (open fails when it exists).
package com.neeve.rog.log;

import com.neeve.rog.IRogMessage;
import com.neeve.rog.IRogMessageLogger;
import com.neeve.rog.impl.RogJson;
import com.neeve.rog.impl.RogNodeImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

public final class RogMessageLog implements IRogMessageLogger
{
    private final File _file;
    private final boolean _writable;
    private final String _presenceExpectation;
    private BufferedWriter _writer;
    private volatile boolean _stopRead;
    private boolean _open;

    private RogMessageLog(String name, Properties props)
    {
        _file = new File(props.getProperty("storeRoot", "."), name);
        String mode = props.getProperty("logMode", "rw");
        if (!mode.equals("r") && !mode.equals("rw"))
        {
            throw new IllegalArgumentException("logMode must be r or rw, not '" + mode + "'");
        }
        _writable = mode.equals("rw");
        _presenceExpectation = props.getProperty("presenceExpectation");
    }

    public static RogMessageLog create(String name, Properties props)
    {
        return new RogMessageLog(name, props);
    }

    public void open() throws IOException
    {
        if ("present".equals(_presenceExpectation) && !_file.isFile())
        {
            throw new IOException("log '" + _file + "' is expected to be present but is not");
        }
        if ("absent".equals(_presenceExpectation) && _file.exists())
        {
            throw new IOException("log '" + _file + "' is expected to be absent but is present");
        }
        if (_writable)
        {
            File dir = _file.getAbsoluteFile().getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs())
            {
                throw new IOException("cannot create the log folder '" + dir + "'");
            }
            _writer = Files.newBufferedWriter(_file.toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        else if (!_file.isFile())
        {
            throw new IOException("log '" + _file + "' does not exist");
        }
        _open = true;
    }

    /** Appends the message to the log. */
    public void log(IRogMessage message) throws IOException
    {
        if (_writer == null)
        {
            throw new IOException("log '" + _file + "' is not open for writing");
        }
        _writer.write(RogJson.toLine((RogNodeImpl)message));
        _writer.newLine();
    }

    /**
     * Hands the receiver every message of the log, in log order, on the calling thread, until the end of the
     * log or until stopRead() is called (from the receiver, or from another thread).
     */
    public void read(IRogMessageLogger.IMessageReceiver receiver) throws IOException
    {
        if (!_open)
        {
            throw new IOException("log '" + _file + "' is not open");
        }
        if (_writer != null)
        {
            _writer.flush();
        }
        _stopRead = false;
        try (BufferedReader reader = Files.newBufferedReader(_file.toPath(), StandardCharsets.UTF_8))
        {
            for (String line; !_stopRead && (line = reader.readLine()) != null; )
            {
                if (!line.isBlank())
                {
                    receiver.handleMessage((IRogMessage)RogJson.fromLine(line));
                }
            }
        }
    }

    public void stopRead()
    {
        _stopRead = true;
    }

    public void close() throws IOException
    {
        _open = false;
        if (_writer != null)
        {
            _writer.close();
            _writer = null;
        }
    }
}
