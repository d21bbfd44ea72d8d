/*
 * Declares one asynchronous fetch of a BaaS user's subscription transactions, handed back through
 * a Kotlin Function2 as a list of SubscriptionTransaction alongside an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.subscription.SubscriptionTransaction;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * SubscriptionTransaction
 */
public interface SubscriptionTransactionApi {
    void fetchSubscriptionTransactions(@NotNull BaaSUser user, @NotNull Function2<? super List<SubscriptionTransaction>, ? super NPFError, Unit> completion);
}
