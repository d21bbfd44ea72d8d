package com.jaldavan.npf.sdk.service.mapper

import com.jaldavan.npf.sdk.core.model.PromoCodeRedemption
import com.jaldavan.npf.sdk.domain.model.PromoCodeOrderResult
import com.jaldavan.npf.sdk.promo.PromoCodeBundle
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the server's JSON for promo code purchases into their bundles and redemptions.
 */
class PurchasesMapper {

    fun fromJSON(json: JSONArray): List<PromoCodeBundle> = (0 until json.length()).map {
        val bundle = json.getJSONObject(it)
        PromoCodeBundle(bundle.getString("sku"), if (bundle.isNull("customAttribute")) null else bundle.getString("customAttribute"))
    }

    fun fromJSON(json: JSONObject): PromoCodeRedemption =
        PromoCodeRedemption(PromoCodeOrderResult(fromJSON(json.getJSONArray("bundles")),
            json.optJSONArray("orderIds")?.let { ids -> (0 until ids.length()).map { ids.getString(it) } }.orEmpty()))
}
