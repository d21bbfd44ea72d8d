/*
 * Two calls with the same shape, each taking a user and a callback that receives a nullable bundle
 * list and a nullable error.
 */
package com.jaldavan.npf.sdk.promo

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * The bundles the user has redeemed with promo codes.
 */
interface PromoCodeService {

    fun fetchPromoCodeBundles(user: BaaSUser, callback: (List<PromoCodeBundle>?, NPFError?) -> Unit)

    fun refreshPromoCodeBundles(user: BaaSUser, callback: (List<PromoCodeBundle>?, NPFError?) -> Unit)
}
