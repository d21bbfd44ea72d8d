package com.jaldavan.npf.sdk.internal.util

import com.android.billingclient.api.Purchase

/**
 * Only the first SKU is used; an empty skus list throws IndexOutOfBoundsException.
 */
internal val Purchase.sku: String
    get() = skus[0]
