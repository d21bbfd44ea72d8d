package com.jaldavan.npf.sdk.service.uri

import com.jaldavan.npf.sdk.a.c.EnabledFlag
import org.json.JSONObject

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency.
 */
class PurchaseAbilityMapper {

    /** Whether the user may use virtual currency. */
    fun fromJson(json: JSONObject): EnabledFlag = EnabledFlag(json.getBoolean("enabled"))
}
