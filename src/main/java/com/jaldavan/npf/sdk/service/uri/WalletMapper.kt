/*
 * Maps the server's wallets array to one VirtualCurrencyWallet per element, in order; uri
 * PurchasesMapper calls it for the wallets inside billing answers.
 */
package com.jaldavan.npf.sdk.service.uri

import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet
import org.json.JSONArray

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency.
 */
class WalletMapper {

    fun fromJson(array: JSONArray): List<VirtualCurrencyWallet> = (0 until array.length()).map {
        val json = array.getJSONObject(it)
        // Both keys are required, so a wallet without a balance throws JSONException instead of
        // reading as zero.
        VirtualCurrencyWallet(json.getString("virtualCurrencyName"), json.getLong("balance"))
    }
}
