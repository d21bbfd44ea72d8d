/*
 * Supplies a SubscriptionApi for SubscriptionPurchaseManager. Each invoke creates a new one with
 * its own ProductMapper, PurchaseMapper, OwnershipMapper, ReplacementMapper and NPFErrorFactory,
 * so two calls never share mapper state. The creating LazyValue is stored in supplier.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.service.mapper.OwnershipMapper;
import com.jaldavan.npf.sdk.service.mapper.ProductMapper;
import com.jaldavan.npf.sdk.service.mapper.PurchaseMapper;
import com.jaldavan.npf.sdk.service.mapper.ReplacementMapper;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.service.api.SubscriptionApi;

import kotlin.jvm.functions.Function0;

class PurchaseSupplierP implements Function0<SubscriptionApi> {

    final LazyValue<?> supplier;

    static {
        NativeBridge.classes2ab0(357);
    }

    PurchaseSupplierP(LazyValue<?> outer) {
        this.supplier = outer;
    }

    @Override
    public SubscriptionApi invoke() {
        return new SubscriptionApi(new ProductMapper(), new PurchaseMapper(), new OwnershipMapper(), new ReplacementMapper(),
                new NPFErrorFactory());
    }
}
