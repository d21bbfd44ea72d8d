package com.jaldavan.npf.sdk.core.network.client;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;

/**
 * The game server's client that account linking sends its requests through; its requests come
 * with account linking (J21).
 */
public class CoreClient extends BaseApiClient {

    public CoreClient(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }
}
