package com.jaldavan.npf.sdk.service.mapper

import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import org.json.JSONObject

/**
 * Turns the server's receipt for a subscription purchase (the one it replaces, if any) into a
 * PurchaseReceipt.
 */
class ReplacementMapper {

    fun fromJSON(json: JSONObject): PurchaseReceipt =
        PurchaseReceipt(json.getString("receiptId"), json.getString("productId"), json.optString("purchaseToken"))
}
