/*
 * Used by SubscriptionServiceImpl.purchase: a null receipt ends the purchase with the error, while
 * a receipt leads on to the transaction lookup.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * Buys a subscription product, replacing the current one; the receipt, or the error, goes to the
 * callback.
 */
interface ReplacementRepository {

    fun purchase(user: BaaSUser, productId: String, callback: (PurchaseReceipt?, NPFError?) -> Unit)
}
