/*
 * Subclasses supply what to post through the three getters. The three onRequest methods decide how
 * an answer, an error text or an exception is handled; the requests rebuilt in RetryData only log
 * them.
 */
package jp.zenvanex.omotenashi.core.http;

import androidx.annotation.NonNull;

/**
 * A request that ApiTask sends: its header, url and body, and what it does with the answer.
 */
public abstract class AbstractApiRequest {

    @NonNull
    public abstract ApiRequestHeader getHeader();

    @NonNull
    public abstract ApiRequestUrl getUrl();

    @NonNull
    public abstract ApiRequestBody getBody();

    public abstract void onRequestSuccess(String result);

    public abstract void onRequestError(String errorMessage);

    public abstract void onRequestFatal(Exception e);
}
