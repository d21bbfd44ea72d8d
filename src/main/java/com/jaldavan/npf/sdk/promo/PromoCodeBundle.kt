package com.jaldavan.npf.sdk.promo

/**
 * A pair of an item's SKU and its customAttribute.
 *
 * [sku] : Item's SKU
 *
 * [customAttribute] : Custom attributes.
 */
public data class PromoCodeBundle(val sku: String, val customAttribute: String? = null)
