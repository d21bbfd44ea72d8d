/*
 * Maps the virtual currency server's bundle array to VirtualCurrencyBundles, one per element, in
 * the server's order.
 */
package com.jaldavan.npf.sdk.service.uri

import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import org.json.JSONArray

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency.
 */
class BundleMapper {

    fun fromJson(array: JSONArray): List<VirtualCurrencyBundle> = (0 until array.length()).map {
        val json = array.getJSONObject(it)
        // sku and amount are required and throw JSONException when missing; title, description and
        // price fall back to empty strings.
        VirtualCurrencyBundle(json.getString("sku"), json.optString("title"), json.optString("description"),
            json.optString("price"), json.getLong("amount"))
    }
}
