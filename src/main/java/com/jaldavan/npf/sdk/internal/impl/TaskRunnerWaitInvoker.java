/*
 * A Function0 adapter around a single TaskRunner.TaskRunnerWait. The final field keeps that object
 * for the adapter's lifetime, and the native invoke takes no other arguments.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class TaskRunnerWaitInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final TaskRunner.TaskRunnerWait wait;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(80);
    }

    public TaskRunnerWaitInvoker(TaskRunner.TaskRunnerWait wait) {
        super();
        this.wait = wait;
    }
}
