/*
 * Stores the LazyValue passed in and supplies a SubscriptionApi from a native invoke. Class
 * initialization runs NativeBridge.classes2ab0 with a fixed number.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.service.api.SubscriptionApi;

import kotlin.jvm.functions.Function0;

class PurchaseSupplierOAlt implements Function0<SubscriptionApi> {

    final LazyValue<?> supplier;

    static {
        NativeBridge.classes2ab0(215);
    }

    PurchaseSupplierOAlt(LazyValue<?> outer) {
        this.supplier = outer;
    }

    @Override
    public native SubscriptionApi invoke();
}
