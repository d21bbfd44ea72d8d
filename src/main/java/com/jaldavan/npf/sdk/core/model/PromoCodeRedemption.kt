package com.jaldavan.npf.sdk.core.model

/**
 * What the server answers to a promo code redemption; its members come with promo codes (J25).
 */
class PromoCodeRedemption
