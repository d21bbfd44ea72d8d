/*
 * Subclasses NintendoAccountHandler without adding fields or methods, so all behaviour comes from
 * the superclass; this class only fixes the constructor's dependency list.
 */
package com.jaldavan.npf.sdk.internal.impl;

import android.app.Application;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsErrorReporter;
import com.jaldavan.npf.sdk.service.api.NativeAuthClient;

/**
 * The registry's Nintendo Account authorization: the NintendoAccountHandler over the registry's
 * sign-in state, settings and token store.
 */
public class AccountAuthManager extends NintendoAccountHandler {

    /**
     * Takes the stores as LazyValue wrappers and passes all eight arguments to the superclass
     * unchanged and in the same order; accountStore carries the SessionConfig and sdkContext the
     * NPFErrorFactory.
     */
    public AccountAuthManager(@NonNull Application application,
                              @NonNull LazyValue<LoginStateHolder> loginStateStore,
                              @NonNull LazyValue<AuthRequestHolder> authRequestStore,
                              @NonNull LazyValue<SessionConfig> accountStore,
                              @NonNull LazyValue<EncryptedStore> tokenStore,
                              @NonNull AnalyticsErrorReporter eventLogger,
                              @NonNull NativeAuthClient nativeAuthClient,
                              @NonNull NPFErrorFactory sdkContext) {
        super(application, loginStateStore, authRequestStore, accountStore, tokenStore, eventLogger,
                nativeAuthClient, sdkContext);
    }
}
