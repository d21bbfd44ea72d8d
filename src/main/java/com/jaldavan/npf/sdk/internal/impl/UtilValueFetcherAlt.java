/*
 * Holds one LazyValue in a final field for a native zero-argument invoke. It has the same shape as
 * UtilValueFetcher but passes its own value to classes2ab0.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

import com.jaldavan.npf.sdk.internal.util.LazyValue;

public final class UtilValueFetcherAlt implements Function0 {
    @Override
    public final native Object invoke();
    private final LazyValue lazyValue;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(635);
    }

    public UtilValueFetcherAlt(LazyValue lazyValue) {
        this.lazyValue = lazyValue;
    }
}
