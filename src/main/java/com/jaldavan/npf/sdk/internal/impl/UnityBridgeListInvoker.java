/*
 * A two-argument function that keeps a UnityBridge.UnityBridgeCallback and an ArrayList from its
 * creator. The list reference is stored as given, so the creator and this object share the same
 * list.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class UnityBridgeListInvoker implements Function2 {
    @Override
    public final native Object invoke(Object first, Object second);
    private final UnityBridge.UnityBridgeCallback callback;
    private final ArrayList list;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(674);
    }

    public UnityBridgeListInvoker(UnityBridge.UnityBridgeCallback callback, ArrayList list) {
        super();
        this.callback = callback;
        this.list = list;
    }
}
