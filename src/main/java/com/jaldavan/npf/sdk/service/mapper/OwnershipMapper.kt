/*
 * Reads the subscription server's ownership answers with org.json. The object overload gives the
 * version and timestamp, and the array overload gives the owned purchases. The two are
 * independent, and the caller picks one by the JSON type it holds.
 */
package com.jaldavan.npf.sdk.service.mapper

import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the server's JSON for the subscriptions a user owns into their purchases and the version
 * and timestamp of those ownerships.
 */
class OwnershipMapper {

    /**
     * Both keys are required: getInt and getLong throw JSONException when a key is missing or not
     * numeric.
     */
    fun fromJSON(json: JSONObject): VersionedTimestamp =
        VersionedTimestamp(json.getInt("version"), json.getLong("timestamp"))

    fun fromJSON(json: JSONArray): List<SubscriptionPurchase> = (0 until json.length()).map {
        val purchase = json.getJSONObject(it)
        // The first three keys are required. expiresAt is optional, because optLong yields 0 when
        // it is absent.
        SubscriptionPurchase(purchase.getString("purchaseId"), purchase.getString("productId"),
            purchase.getString("status"), purchase.optLong("expiresAt"))
    }
}
