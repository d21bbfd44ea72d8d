/*
 * SubscriptionManager fulfils this with one product API call, passing its list and error to the
 * handler.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.internal.util.CallbackHandler
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * Subscription products; the list goes to the handler.
 */
interface ProductRepository {

    fun getProducts(user: BaaSUser, handler: CallbackHandler)
}
