/*
 * A two-argument Kotlin function that holds one NintendoAccountHandler. Its native invoke receives
 * both arguments as untyped Objects, so nothing on the Java side constrains their types.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function2;

public final class NintendoAccountPairInvoker implements Function2 {
    @Override
    public final native Object invoke(Object first, Object second);
    private final NintendoAccountHandler handler;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(587);
    }

    public NintendoAccountPairInvoker(NintendoAccountHandler handler) {
        super();
        this.handler = handler;
    }
}
