/*
 * A zero-argument function bound to one TaskRunner.TaskRunnerTimer at construction. The field is
 * final, so every call to the native invoke sees that same timer object.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class TaskRunnerTimerInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final TaskRunner.TaskRunnerTimer timer;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(20);
    }

    public TaskRunnerTimerInvoker(TaskRunner.TaskRunnerTimer timer) {
        super();
        this.timer = timer;
    }
}
