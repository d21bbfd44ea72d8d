/*
 * A two-argument function that finishes a Nintendo Account authorization by binding a handler, a
 * callback, an encrypted store, an account and a key for a later call.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function2;

import com.jaldavan.npf.sdk.internal.model.EncryptedStore;

public final class NintendoAccountLoginInvoker implements Function2 {
    /**
     * Passes the five captured values and then the two call arguments, in that order, to
     * handler.onAuthorizeComplete and returns its result. The casts throw ClassCastException if
     * first is not a String or second is not an NPFError, while null passes through either cast.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // first is the page's code, second the page's error or null.
        return handler.onAuthorizeComplete(callback, store, account, key, (String) first, (NPFError) second);
    }
    private final NintendoAccountHandler handler;
    private final Function2 callback;
    private final EncryptedStore store;
    private final NintendoAccount account;
    private final String key;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(191);
    }

    public NintendoAccountLoginInvoker(NintendoAccountHandler handler, Function2 callback, EncryptedStore store, NintendoAccount account, String key) {
        super();
        this.handler = handler;
        this.callback = callback;
        this.store = store;
        this.account = account;
        this.key = key;
    }
}
