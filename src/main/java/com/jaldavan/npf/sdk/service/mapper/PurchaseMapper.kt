package com.jaldavan.npf.sdk.service.mapper

import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import org.json.JSONObject

/**
 * Turns the server's JSON into the models of the API that holds it; its members come with that
 * API's job.
 */
class PurchaseMapper {

    /** The server's receipt for a verified store purchase. */
    fun toReceipt(json: JSONObject): PurchaseReceipt =
        PurchaseReceipt(json.getString("receiptId"), json.getString("productId"), json.getString("purchaseToken"))
}
