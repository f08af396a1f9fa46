// Stand-in for the unserved platform's encodings: one plain text line per message, a JSON object whose
// "type" names the message class (its simple name, looked up in the message packages, or its full name).
package com.neeve.rog.impl;

import com.neeve.config.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RogJson
{
    private static final String[] PACKAGES = Config.getValue("nv.message.packages",
            "com.belrolin.roe,com.belrolin.synthetic.feed.messages,com.belrolin.synthetic.history.messages").split(",");

    private static final Map<String, Class<? extends RogNodeImpl>> CLASSES = new ConcurrentHashMap<>();

    private RogJson()
    {
    }

    public static String toLine(RogNodeImpl message)
    {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", message.getClass().getSimpleName());
        line.putAll(message.fields());
        try
        {
            return RogNodeImpl.JSON.writeValueAsString(line);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static RogNodeImpl fromLine(String line)
    {
        Map<String, Object> fields;
        try
        {
            fields = RogNodeImpl.JSON.readValue(line, LinkedHashMap.class);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("not a JSON object: " + line, e);
        }
        Object type = fields.remove("type");
        if (type == null)
        {
            throw new IllegalArgumentException("no \"type\" in " + line);
        }
        RogNodeImpl message = RogNodeImpl.newInstance(messageClass(type.toString()));
        message.fields().putAll(fields);
        return message;
    }

    public static Class<? extends RogNodeImpl> messageClass(String type)
    {
        return CLASSES.computeIfAbsent(type, RogJson::findClass);
    }

    private static Class<? extends RogNodeImpl> findClass(String type)
    {
        for (String pkg : type.contains(".") ? new String[] {""} : PACKAGES)
        {
            try
            {
                return Class.forName(pkg.isEmpty() ? type : pkg.trim() + "." + type).asSubclass(RogNodeImpl.class);
            }
            catch (ClassNotFoundException e)
            {
                // try the next package
            }
        }
        throw new IllegalArgumentException("unknown message type: " + type);
    }
}
