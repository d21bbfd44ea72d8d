/*
 * checkPurchases serves checkUnprocessedPurchases. SubscriptionServiceImpl calls
 * fetchPurchaseTransaction only after a receipt arrives, and SubscriptionManager delivers it a
 * null result with only the error.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.internal.util.CallbackHandler
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * Subscription transactions: those paid but not yet processed, and the one a receipt stands for;
 * the outcome goes to the handler.
 */
interface TransactionRepository {

    fun checkPurchases(user: BaaSUser, handler: CallbackHandler)

    fun fetchPurchaseTransaction(user: BaaSUser, receipt: PurchaseReceipt, handler: CallbackHandler)
}
