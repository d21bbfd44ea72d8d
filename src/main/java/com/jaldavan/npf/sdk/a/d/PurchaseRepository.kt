/*
 * In SubscriptionManager each method maps to one subscription purchase API call, whose list and
 * error reach the handler unchanged.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.internal.util.CallbackHandler
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * The user's subscription purchases, for this game or all games; the list goes to the handler.
 */
interface PurchaseRepository {

    fun getPurchases(user: BaaSUser, handler: CallbackHandler)

    fun getGlobalPurchases(user: BaaSUser, handler: CallbackHandler)

    fun updatePurchases(user: BaaSUser, handler: CallbackHandler)
}
