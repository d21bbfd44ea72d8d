/*
 * Creates both members once per instance and exposes them through getters that always return those
 * same objects.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.user.NintendoAccount;

/**
 * The SDK's state for the running app: the Nintendo Account object that sign-in and linking fill
 * in, and the holder of the game's event listener.
 */
public class SdkState {

    /**
     * Starts with every constructor argument null; being final, this one object is filled in later
     * rather than replaced.
     */
    private final NintendoAccount nintendoAccount =
            new NintendoAccount(null, null, null, null, null, null, null);
    private final SdkListenerHolder listenerHolder = new SdkListenerHolder();

    public NintendoAccount getNintendoAccount() {
        return nintendoAccount;
    }

    public SdkListenerHolder getListenerHolder() {
        return listenerHolder;
    }
}
