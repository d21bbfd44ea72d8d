package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt;
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Api for SubscriptionPurchase
 */
public interface SubscriptionPurchaseApi {
    /**
     * Updates the subscription purchase
     *
     * @param user        BaaS user
     * @param purchaseId  Purchase id of the subscription
     * @param receipt     PurchaseReceipt
     * @param completion  NPFError
     */
    void updateSubscriptionPurchase(@NotNull BaaSUser user, @NotNull String purchaseId, @Nullable PurchaseReceipt receipt, @NotNull Function1<? super NPFError, Unit> completion);

    /**
     * Gets the list of SubscriptionPurchase
     *
     * @param user        BaaS user
     * @param completion  NPFError
     */
    void fetchSubscriptionPurchases(@NotNull BaaSUser user, @NotNull Function2<? super List<SubscriptionPurchase>, ? super NPFError, Unit> completion);

    /**
     * Gets the list of restorable SubscriptionPurchase
     *
     * @param user        BaaS user
     * @param completion  NPFError
     */
    void fetchRestorableSubscriptionPurchases(@NotNull BaaSUser user, @NotNull Function2<? super List<SubscriptionPurchase>, ? super NPFError, Unit> completion);

    /**
     * Gets the SubscriptionPurchase history
     *
     * @param user        BaaS user
     * @param completion  NPFError
     */
    void fetchSubscriptionHistory(@NotNull BaaSUser user, @NotNull Function2<? super List<SubscriptionPurchase>, ? super NPFError, Unit> completion);
}
