/*
 * Fetches the subscription product list for a user by passing the user and the products path to
 * api().b, resolving the api supplier anew on each call.
 */
package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.a.d.SubscriptionProductApi
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import com.jaldavan.npf.sdk.user.BaaSUser

internal class SubscriptionProductFetcher(
    private val api: () -> SubscriptionApi
) : SubscriptionProductApi {
    companion object {
        init {
            NativeBridge.classes2ab0(123)
        }
    }

    override fun fetchSubscriptionProducts(user: BaaSUser, callback: (List<SubscriptionProduct>, NPFError?) -> Unit) {
        // A null list from the api becomes an empty one; the error is forwarded unchanged.
        api().b(user, "/subscriptions/products") { products, error -> callback(products.orEmpty(), error) }
    }
}
