/*
 * A shared Function0 with no fields, reached only through INSTANCE because its constructor is
 * private. The static block prepares the native methods before it creates that instance.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class SingletonResultInvoker implements Function0 {
    @Override
    public final native Object invoke();
    public static final SingletonResultInvoker INSTANCE;
    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(69);
        INSTANCE = new SingletonResultInvoker();
    }

    private SingletonResultInvoker() {}
}
