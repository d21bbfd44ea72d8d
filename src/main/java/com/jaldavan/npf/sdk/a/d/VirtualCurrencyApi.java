/*
 * Declares asynchronous virtual currency billing operations for a BaaS user: buying a bundle,
 * consuming and restoring, each answering through a callback with a BillingResult and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.c.BillingResult;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VirtualCurrencyApi {

    /**
     * purchaseId may be null, and this callback gets an extra Boolean between the BillingResult
     * and the NPFError.
     */
    void purchaseVirtualCurrencyBundle(@NotNull BaaSUser user, @NotNull VirtualCurrencyBundle bundle, @Nullable String purchaseId, @NotNull Function3<? super BillingResult, ? super Boolean, ? super NPFError, Unit> completion);


    void consumeVirtualCurrency(@NotNull BaaSUser user, @NotNull Function2<? super BillingResult, ? super NPFError, Unit> completion);


    void restoreVirtualCurrency(@NotNull BaaSUser user, @NotNull Function2<? super BillingResult, ? super NPFError, Unit> completion);
}
