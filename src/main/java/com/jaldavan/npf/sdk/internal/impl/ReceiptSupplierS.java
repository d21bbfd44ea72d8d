/*
 * Supplies a PromoCodeClient for PromoCodeRepository, building a new one with its own
 * NPFErrorFactory on every invoke. The creating LazyValue is kept in supplier, and nothing is
 * cached between calls.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.service.api.PromoCodeClient;

import kotlin.jvm.functions.Function0;

class ReceiptSupplierS implements Function0<PromoCodeClient> {

    final LazyValue<?> supplier;

    static {
        NativeBridge.classes2ab0(21);
    }

    ReceiptSupplierS(LazyValue<?> outer) {
        this.supplier = outer;
    }

    @Override
    public PromoCodeClient invoke() {
        return new PromoCodeClient(new NPFErrorFactory());
    }
}
