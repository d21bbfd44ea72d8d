/*
 * A callback stores its values with answer. await polls every 10 ms, running the main looper's
 * pending tasks each time, until an answer arrives or 500 rounds (about five seconds) pass.
 */
package com.jaldavan.npf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import kotlin.Unit;

/** Keeps what a callback answers, and waits for it while the main looper runs. */
public final class Answers {
    /**
     * volatile, because the callback may set this on another thread while await polls it.
     */
    private volatile Object[] answer;
    /** The values of the answer that await took last. */
    public Object[] last;

    public Unit answer(Object... values) {
        answer = values;
        return Unit.INSTANCE;
    }

    /** Waits for the next answer and hands out its first value. */
    @SuppressWarnings("unchecked")
    public <T> T await() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        last = answer;
        answer = null;
        // When no answer came in time, last is null, so this line throws.
        return (T) last[0];
    }
}
