/*
 * Declares one asynchronous fetch of subscription products for a BaaS user, delivered through a
 * callback as a list of SubscriptionProduct and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * SubscriptionProduct
 */
public interface SubscriptionProductApi {
    void fetchSubscriptionProducts(@NotNull BaaSUser user, @NotNull Function2<? super List<SubscriptionProduct>, ? super NPFError, Unit> completion);
}
