/*
 * Holds one TaskRunner.TaskRunnerYield so it can be passed as a Kotlin Function0. The native
 * invoke is called with no arguments and returns an Object.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class TaskRunnerYieldInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final TaskRunner.TaskRunnerYield yield;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(398);
    }

    public TaskRunnerYieldInvoker(TaskRunner.TaskRunnerYield yield) {
        super();
        this.yield = yield;
    }
}
