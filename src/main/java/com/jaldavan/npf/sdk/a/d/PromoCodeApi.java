/*
 * Declares two asynchronous ways to get a BaaS user's promo code bundles, each answering through a
 * callback with a list of PromoCodeBundle and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.promo.PromoCodeBundle;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * PromoCodeApi
 */
public interface PromoCodeApi {
    void fetchPromoCodeBundles(@NotNull BaaSUser user, @NotNull Function2<? super List<PromoCodeBundle>, ? super NPFError, Unit> completion);

    /**
     * Same arguments and callback shape as fetchPromoCodeBundles.
     */
    void refreshPromoCodeBundles(@NotNull BaaSUser user, @NotNull Function2<? super List<PromoCodeBundle>, ? super NPFError, Unit> completion);
}
