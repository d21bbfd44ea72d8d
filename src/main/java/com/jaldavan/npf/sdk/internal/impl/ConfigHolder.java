/*
 * Holds two boolean flags in one eagerly created, process-wide instance reached through
 * getInstance.
 */
package com.jaldavan.npf.sdk.internal.impl;

/**
 * The SDK's process-wide switches: the log levels the registry hands to Logger when it starts.
 */
public class ConfigHolder {

    private static final ConfigHolder instance = new ConfigHolder();

    /**
     * Both flags are volatile, so a value set on one thread is seen by reads on others; both start
     * false.
     */
    private volatile boolean logLevel;
    private volatile boolean debugLogLevel;

    public static ConfigHolder getInstance() {
        return instance;
    }

    public boolean getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(boolean logLevel) {
        this.logLevel = logLevel;
    }

    public boolean getDebugLogLevel() {
        return debugLogLevel;
    }

    public void setDebugLogLevel(boolean debugLogLevel) {
        this.debugLogLevel = debugLogLevel;
    }
}
