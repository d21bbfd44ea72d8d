package com.jaldavan.npf.sdk.domain.contract

/**
 * The promo code contract that PromoCodeRepository fulfils: the registry's PromoCodeApi.
 */
typealias PromoCodeService = com.jaldavan.npf.sdk.impl.api.PromoCodeApi
