/*
 * Holds a single NintendoAccountHandler for a native two-argument invoke. It has the same shape as
 * NintendoAccountPairInvoker but passes its own value to classes2ab0.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function2;

public final class NintendoAccountPairInvokerAlt implements Function2 {
    @Override
    public final native Object invoke(Object first, Object second);
    private final NintendoAccountHandler handler;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(333);
    }

    public NintendoAccountPairInvokerAlt(NintendoAccountHandler handler) {
        super();
        this.handler = handler;
    }
}
