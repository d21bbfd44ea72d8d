/*
 * Reads purchase, consume and restore answers. fromJson hands the wallets array to the caller's
 * WalletMapper, maps the transactions array itself, and returns both in one BillingResult. ids
 * reads a plain string array into an insertion-ordered set, so duplicates collapse.
 */
package com.jaldavan.npf.sdk.service.uri

import com.jaldavan.npf.sdk.a.c.BillingResult
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency.
 */
class PurchasesMapper {

    /** A purchase, consume or restore answer: the wallets after it and the transactions it took. */
    fun fromJson(json: JSONObject, walletMapper: WalletMapper): BillingResult {
        // Read first, so an answer without transactions throws JSONException before any wallet is
        // parsed.
        val transactions = json.getJSONArray("transactions")
        // Wallet parsing goes to the WalletMapper passed in, so this mapper holds no wallet logic
        // of its own; transactions keep the server's order.
        return BillingResult(walletMapper.fromJson(json.getJSONArray("wallets")), (0 until transactions.length()).map {
            val transaction = transactions.getJSONObject(it)
            // transactionId, sku and status are all required.
            VirtualCurrencyTransaction(transaction.getString("transactionId"), transaction.getString("sku"),
                transaction.getString("status"))
        })
    }

    /** The ids of a JSON array of strings. */
    fun ids(array: JSONArray): Set<String> = (0 until array.length()).mapTo(LinkedHashSet()) { array.getString(it) }
}
