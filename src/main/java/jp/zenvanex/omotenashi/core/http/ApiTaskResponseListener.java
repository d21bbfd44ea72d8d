/*
 * ApiTask calls onSuccess or onError from sendRequest and onFatal from its catch blocks, all on
 * the task's own thread.
 */
package jp.zenvanex.omotenashi.core.http;

/**
 * Hears how ApiTask's request ended: an OK answer, an error answer, or an exception.
 */
public interface ApiTaskResponseListener {

    void onSuccess(AbstractApiRequest apiRequest, String result);

    void onError(AbstractApiRequest apiRequest, String errorMessage);

    void onFatal(AbstractApiRequest apiRequest, Exception e);
}
