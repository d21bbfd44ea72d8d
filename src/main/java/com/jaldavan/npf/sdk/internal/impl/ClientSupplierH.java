/*
 * Supplies a VirtualCurrencyClient for CurrencyUsageHandler. Each invoke builds a new client from
 * fresh BundleMapper, PurchaseAbilityMapper, PurchasesMapper, WalletMapper and
 * PurchaseSummaryMapper instances and a new NPFErrorFactory, so repeat calls return distinct
 * clients. The creating LazyValue is kept in supplier.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.service.uri.BundleMapper;
import com.jaldavan.npf.sdk.service.uri.PurchaseAbilityMapper;
import com.jaldavan.npf.sdk.service.uri.PurchaseSummaryMapper;
import com.jaldavan.npf.sdk.service.uri.PurchasesMapper;
import com.jaldavan.npf.sdk.service.uri.WalletMapper;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient;

import kotlin.jvm.functions.Function0;

class ClientSupplierH implements Function0<VirtualCurrencyClient> {

    final LazyValue<?> supplier;

    static {
        NativeBridge.classes2ab0(745);
    }

    ClientSupplierH(LazyValue<?> outer) {
        this.supplier = outer;
    }

    @Override
    public VirtualCurrencyClient invoke() {
        return new VirtualCurrencyClient(new BundleMapper(), new PurchaseAbilityMapper(), new PurchasesMapper(),
                new WalletMapper(), new PurchaseSummaryMapper(), new NPFErrorFactory());
    }
}
