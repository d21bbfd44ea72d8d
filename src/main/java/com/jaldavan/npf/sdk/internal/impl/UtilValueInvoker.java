/*
 * A Function0 bound to one LazyValue with a native invoke. The constructor appears above the field
 * declaration, which Java allows because field order does not matter there.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

import com.jaldavan.npf.sdk.internal.util.LazyValue;

public final class UtilValueInvoker implements Function0 {
    public UtilValueInvoker(LazyValue lazyValue) {
        this.lazyValue = lazyValue;
    }

    @Override
    public final native Object invoke();
    private final LazyValue lazyValue;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(218);
    }
}
