/*
 * Keeps the listener in a volatile field, so a handler set on one thread is visible to later reads
 * on another; null means none set.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFSDK;

/**
 * The game's NPFSDK.EventHandler, which hears of user and sign-in changes.
 */
public class SdkListenerHolder {

    private volatile NPFSDK.EventHandler listener;

    public NPFSDK.EventHandler getListener() {
        return listener;
    }

    public void setListener(NPFSDK.EventHandler listener) {
        this.listener = listener;
    }
}
