/*
 * A zero-argument function bound to one LazyValue, with a native invoke. The constructor has no
 * explicit super() call, so Java inserts the Object constructor call implicitly.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

import com.jaldavan.npf.sdk.internal.util.LazyValue;

public final class UtilValueFetcher implements Function0 {
    @Override
    public final native Object invoke();
    private final LazyValue lazyValue;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(303);
    }

    public UtilValueFetcher(LazyValue lazyValue) {
        this.lazyValue = lazyValue;
    }
}
