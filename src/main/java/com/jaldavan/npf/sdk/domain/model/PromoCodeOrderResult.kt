package com.jaldavan.npf.sdk.domain.model

/**
 * The outcome of the orders that a promo code redemption places; its members come with promo
 * codes (J25).
 */
class PromoCodeOrderResult
