/*
 * An immutable pair of session id and start time, both fixed at construction.
 */
package com.jaldavan.npf.sdk.internal.model;

/**
 * An analytics session: its id and the time it started, in milliseconds. The no-argument form is
 * the empty session, before one is started.
 */
public class SessionModel {
    private final String sessionId;
    private final long startedAt;

    public SessionModel() {
        // The empty session has a null id and a start time of 0.
        this(null, 0L);
    }

    public SessionModel(String sessionId, long startedAt) {
        this.sessionId = sessionId;
        this.startedAt = startedAt;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartedAt() {
        return startedAt;
    }
}
