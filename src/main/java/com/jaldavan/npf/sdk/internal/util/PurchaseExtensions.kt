package com.jaldavan.npf.sdk.internal.util

import com.android.billingclient.api.Purchase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only the first SKU is used; an empty skus list throws IndexOutOfBoundsException.
 */
internal val Purchase.sku: String
    get() = skus[0]

/**
 * The purchases as the store wrote them, for a request to the game's server.
 */
internal fun List<Purchase>.toJSON(): JSONArray = JSONArray(map { JSONObject(it.originalJson) })
