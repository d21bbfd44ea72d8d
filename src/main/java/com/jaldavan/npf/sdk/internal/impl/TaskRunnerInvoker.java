/*
 * Lets a TaskRunner be called as a Function0. The runner is fixed at construction, and invoke,
 * which is implemented natively, takes no arguments.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class TaskRunnerInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final TaskRunner runner;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(371);
    }

    public TaskRunnerInvoker(TaskRunner runner) {
        super();
        this.runner = runner;
    }
}
