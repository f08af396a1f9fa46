// Stand-in for the unserved platform type com.neeve.config.Config: settings are system properties,
// which the stand-in server may load from a properties file.
package com.neeve.config;

public final class Config
{
    public enum State { UNINITIALIZED, INITIALIZED }

    private static volatile State _state = State.UNINITIALIZED;

    public static State getState()
    {
        return _state;
    }

    public static void initializeEnvironment()
    {
        _state = State.INITIALIZED;
    }

    public static String getValue(String key, String defaultValue)
    {
        return System.getProperty(key, defaultValue);
    }

    public static boolean getValue(String key, boolean defaultValue)
    {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static int getValue(String key, int defaultValue)
    {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public static long getValue(String key, long defaultValue)
    {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    public static double getValue(String key, double defaultValue)
    {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Double.parseDouble(value.trim());
    }
}
