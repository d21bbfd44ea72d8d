/*
 * Two outcomes of sending one event, each given as plain text.
 */
package jp.zenvanex.omotenashi.core;

/**
 * Hears, on the sending thread, whether an event reached the measurement server.
 */
public interface EventApiListener {

    void onSuccess(String result);

    void onError(String errorMessage);
}
