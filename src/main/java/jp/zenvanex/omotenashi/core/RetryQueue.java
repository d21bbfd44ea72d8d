/*
 * A single process-wide first-in, first-out queue of RetryData, with every method locked on the
 * instance. enqueue wraps a request under the next id and adds it at the tail, and dequeue takes
 * the oldest entry or returns null when the queue is empty.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;

import jp.zenvanex.omotenashi.core.http.AbstractApiRequest;

/**
 * Requests that timed out, oldest first, kept for the process's lifetime.
 */
class RetryQueue {

    private static final RetryQueue sInstance = new RetryQueue();
    private final Deque<RetryData> mQueue = new ArrayDeque<>();
    /**
     * Ids start at 1 and only grow, because the counter is never reset.
     */
    private int mLastId;

    @NonNull
    static RetryQueue getInstance() {
        return sInstance;
    }

    synchronized int count() {
        return mQueue.size();
    }

    @Nullable
    synchronized RetryData dequeue() {
        return mQueue.poll();
    }

    @NonNull
    synchronized RetryData enqueue(@NonNull AbstractApiRequest apiRequest) {
        RetryData data = new RetryData(++mLastId, apiRequest);
        mQueue.add(data);
        return data;
    }

    private RetryQueue() {
    }
}
