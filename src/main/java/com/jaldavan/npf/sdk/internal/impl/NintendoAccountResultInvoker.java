/*
 * A Function2 wrapper around one NintendoAccountHandler whose native invoke takes two Object
 * arguments and returns an Object. The handler is fixed at construction and cannot be replaced.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function2;

public final class NintendoAccountResultInvoker implements Function2 {
    @Override
    public final native Object invoke(Object first, Object second);
    private final NintendoAccountHandler handler;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(759);
    }

    public NintendoAccountResultInvoker(NintendoAccountHandler handler) {
        super();
        this.handler = handler;
    }
}
