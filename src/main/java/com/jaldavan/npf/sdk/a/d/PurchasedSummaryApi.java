/*
 * Declares asynchronous fetches of a BaaS user's purchased virtual currency summaries, delivered
 * as a list plus an NPFError through a callback.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyPurchasedSummary;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * PurchasedSummaryApi
 */
public interface PurchasedSummaryApi {
    void fetchPurchasedSummaries(@NotNull BaaSUser user, int vcWalletSlotNumber, @NotNull Function2<? super List<VirtualCurrencyPurchasedSummary>, ? super NPFError, Unit> completion);

    /**
     * Same as fetchPurchasedSummaries, but also takes a non-null titleId before the wallet slot
     * number.
     */
    void fetchPurchasedSummariesForTitle(@NotNull BaaSUser user, @NotNull String titleId, int vcWalletSlotNumber, @NotNull Function2<? super List<VirtualCurrencyPurchasedSummary>, ? super NPFError, Unit> completion);
}
