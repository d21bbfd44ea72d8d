/*
 * Defers a call to NintendoAccountHandler.onUserError so that it can be handed to any Runnable
 * executor.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

public final class NintendoAccountRunnable implements Runnable {
    /**
     * Passes the two strings stored at construction in the same order, so null or empty values
     * reach onUserError unchanged.
     */
    @Override
    public final void run() {
        handler.onUserError(first, second);
    }
    private final NintendoAccountHandler handler;
    private final String first;
    private final String second;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(331);
    }

    public NintendoAccountRunnable(NintendoAccountHandler handler, String first, String second) {
        super();
        this.handler = handler;
        this.first = first;
        this.second = second;
    }
}
