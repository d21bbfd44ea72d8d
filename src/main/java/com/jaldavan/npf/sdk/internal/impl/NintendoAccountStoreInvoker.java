/*
 * A two-argument function that binds an EncryptedStore, a NintendoAccount, a follow-up callback
 * and a key string, then hands the two call arguments to its native invoke.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function2;

import com.jaldavan.npf.sdk.internal.model.EncryptedStore;

public final class NintendoAccountStoreInvoker implements Function2 {
    @Override
    public final native Object invoke(Object first, Object second);
    private final EncryptedStore store;
    private final NintendoAccount account;
    /**
     * The callback is typed only as Function2, so the argument and result types it expects are not
     * checked when this object is built.
     */
    private final Function2 callback;
    private final String key;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(526);
    }

    public NintendoAccountStoreInvoker(EncryptedStore store, NintendoAccount account, Function2 callback, String key) {
        super();
        this.store = store;
        this.account = account;
        this.callback = callback;
        this.key = key;
    }
}
