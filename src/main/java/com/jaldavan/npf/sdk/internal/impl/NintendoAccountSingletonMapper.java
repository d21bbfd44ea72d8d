/*
 * A shared Function1 with no fields whose native invoke maps one Object argument to an Object
 * result.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function1;

public final class NintendoAccountSingletonMapper implements Function1 {
    @Override
    public final native Object invoke(Object input);
    public static final NintendoAccountSingletonMapper INSTANCE;
    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(113);
        // This is assigned after the preparation call, so code that reads INSTANCE sees it only
        // after that call has returned.
        INSTANCE = new NintendoAccountSingletonMapper();
    }

    private NintendoAccountSingletonMapper() {}
}
