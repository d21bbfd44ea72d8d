package com.jaldavan.npf.sdk.core.model

import com.jaldavan.npf.sdk.domain.model.PromoCodeOrderResult

/**
 * What the server answers to a promo code redemption: the outcome of the orders it took.
 */
class PromoCodeRedemption(val result: PromoCodeOrderResult)
