/*
 * A stateless zero-argument function shared through INSTANCE. The private constructor blocks other
 * instances, and invoke is native.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class SingletonFetchInvoker implements Function0 {
    @Override
    public final native Object invoke();
    public static final SingletonFetchInvoker INSTANCE;
    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(389);
        // The instance is built only after classes2ab0 returns.
        INSTANCE = new SingletonFetchInvoker();
    }

    private SingletonFetchInvoker() {}
}
