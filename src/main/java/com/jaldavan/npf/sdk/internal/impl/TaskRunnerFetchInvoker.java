/*
 * Wraps one TaskRunner.TaskRunnerFetch in a zero-argument Kotlin function so it can be passed
 * wherever a Function0 is expected. The invoke method itself is native.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class TaskRunnerFetchInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final TaskRunner.TaskRunnerFetch fetch;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(478);
    }

    public TaskRunnerFetchInvoker(TaskRunner.TaskRunnerFetch fetch) {
        super();
        this.fetch = fetch;
    }
}
