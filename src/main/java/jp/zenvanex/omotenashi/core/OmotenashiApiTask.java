/*
 * An ApiTask that, when built with doRetry, puts requests that time out into the RetryQueue
 * singleton and sends queued ones again through the sendRetryRequest hook. With doRetry false both
 * hooks do nothing, so a timed-out request is neither queued nor replayed. Replayed requests go
 * out on this same task through sendRequest.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.io.IOException;
import java.net.SocketTimeoutException;

import jp.zenvanex.omotenashi.core.http.AbstractApiRequest;
import jp.zenvanex.omotenashi.core.http.ApiTask;
import jp.zenvanex.omotenashi.core.http.ApiTaskResponseListener;
import jp.zenvanex.omotenashi.core.http.ReadTimeout;

/**
 * API送信タスク
 */
class OmotenashiApiTask extends ApiTask {

    private final boolean mDoRetry;

    @Override
    protected void handleTimeoutException(AbstractApiRequest apiRequest) {
        if (mDoRetry) {
            prepareForRetry(apiRequest);
        }
    }

    @Override
    protected void sendRetryRequest() {
        if (mDoRetry) {
            retryQueuedRequests();
        }
    }

    // Sends at most five requests from the RetryQueue; stops on timeout or I/O error.
    public void retryQueuedRequests() {
        RetryQueue queue = RetryQueue.getInstance();
        // Each pass counts toward the five even when dequeue or restore fails, so a bad entry uses
        // up a slot.
        for (int i = 0; i < 5; i++) {
            if (queue.count() == 0) {
                return;
            }
            RetryData data = queue.dequeue();
            if (data == null) {
                OmoteLog.w("Failed to dequeue data for retry.");
            } else {
                AbstractApiRequest request = data.restoreHttpRequest();
                if (request == null) {
                    OmoteLog.w("Failed to restore request #%d for retry.", data.getId());
                } else {
                    OmoteLog.d("Request(Retry: #%d)#%s %s", data.getId(), getTaskId(), request.toString());
                    try {
                        sendRequest(request);
                    } catch (SocketTimeoutException e) {
                        OmoteLog.w("Timeout. (Retry:#%d, Task:#%s) %s", data.getId(), getTaskId(), e.getMessage());
                        // The timed-out request goes back into the queue and the loop stops,
                        // leaving the rest for a later call.
                        prepareForRetry(request);
                        return;
                    } catch (IOException e) {
                        // An I/O error other than a timeout drops the dequeued request: it is
                        // logged but not queued again.
                        OmoteLog.printStackTrace(e);
                        return;
                    }
                }
            }
        }
    }

    private void prepareForRetry(@NonNull AbstractApiRequest apiRequest) {
        // enqueue returns the stored entry, and its id appears in the log.
        RetryData data = RetryQueue.getInstance().enqueue(apiRequest);
        OmoteLog.d("Queued for retry: #%d (Task:#%s)", data.getId(), getTaskId());
    }

    public OmotenashiApiTask(@NonNull ApiTaskResponseListener responseListener, boolean doRetry, @NonNull ReadTimeout readTimeout) {
        super(responseListener, readTimeout);
        mDoRetry = doRetry;
    }

    static {
        NativeBridge.classes2ab0(493);
    }
}
