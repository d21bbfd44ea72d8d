/*
 * Supplies a new GoogleBillingManager on every invoke, built from the Application of
 * NaIdClient.INSTANCE's client. Nothing is cached here, so each call yields a distinct manager.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager;
import com.jaldavan.npf.sdk.internal.util.LazyValue;

import kotlin.jvm.functions.Function0;

class BillingSupplierQ implements Function0<GoogleBillingManager> {

    static {
        NativeBridge.classes2ab0(315);
    }

    BillingSupplierQ(LazyValue<?> supplierQ) {
    }

    @Override
    public GoogleBillingManager invoke() {
        return new GoogleBillingManager(NaIdClient.INSTANCE.getClient().getApplication());
    }
}
