package com.jaldavan.npf.sdk.domain.model

import com.jaldavan.npf.sdk.promo.PromoCodeBundle

/**
 * The outcome of the orders that a promo code redemption places: the bundles delivered and the
 * store orders the server took for them.
 */
class PromoCodeOrderResult(val bundles: List<PromoCodeBundle>, val orderIds: List<String>)
