/*
 * Builds the subscription product list by joining products from the server with store SKU details.
 * A fetch makes a fresh billing manager and starts its connection, then a chain of nested
 * callbacks runs in order: connection result, subscriptions feature check, server product list
 * through SubscriptionProductFetcher, SKU details query, and the merge. Any stage that gets an
 * error passes it to helper.a with a stage label and finishes with an empty list and that error.
 * Nested callbacks reach the loader, user, billing manager and final callback by walking up their
 * parent references, and every result goes through SubscriptionPurchaseCallback, which ends the
 * connection first.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.a.d.SubscriptionProductApi
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import com.jaldavan.npf.sdk.user.BaaSUser

internal class SubscriptionProductLoader(
    private val helper: PurchaseEventTracker,
    private val context: Context,
    private val api: () -> SubscriptionApi,
    private val billingManagerFactory: () -> GoogleBillingManager
) : SubscriptionProductApi {
    companion object {
        init {
            NativeBridge.classes2ab0(126)
        }
    }

    override fun fetchSubscriptionProducts(user: BaaSUser, callback: (List<SubscriptionProduct>, NPFError?) -> Unit) {
        // A new manager per fetch, so the endConnection at the end of this chain acts on a manager
        // used by this fetch alone.
        val billingManager = billingManagerFactory()
        billingManager.startConnection(
            ProductLoadErrorHandler(this, SubscriptionPurchaseCallback(billingManager, callback), billingManager, user))
    }

    /**
     * Walks the store's details in their order and keeps only SKUs the server also listed,
     * overlaying the store title, description and price on a copy of the server product. Example:
     * the server lists A and B, the store returns B and C, and the result is [B with store text];
     * A and C are dropped.
     */
    private fun a(products: Map<String, SubscriptionProduct>, skuDetails: List<SkuDetails>): List<SubscriptionProduct> =
        skuDetails.mapNotNull { details ->
            products[details.sku]?.copy(title = details.title, description = details.description, price = details.price)
        }

    /**
     * First link of the chain, given as the connection listener; callback here is the
     * SubscriptionPurchaseCallback wrapper, not the caller's own.
     */
    private class ProductLoadErrorHandler(
        private val loader: SubscriptionProductLoader,
        private val callback: (List<SubscriptionProduct>, NPFError?) -> Unit,
        private val billingManager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(72)
            }
        }

        fun a(error: NPFError?) {
            if (error != null) {
                loader.helper.a("subscription_products", "billing connection", error)
                callback(emptyList(), error)
                return
            }
            // The connection succeeded, so the next step checks that the store supports
            // subscriptions.
            billingManager.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS, SkuErrorCallback(this))
        }

        override fun invoke(error: NPFError?) {
            a(error)
        }

        private class SkuErrorCallback(
            private val handler: ProductLoadErrorHandler
        ) : (NPFError?) -> Unit {
            companion object {
                init {
                    NativeBridge.classes2ab0(735)
                }
            }

            fun a(error: NPFError?) {
                if (error != null) {
                    handler.loader.helper.a("subscription_products", "subscriptions feature", error)
                    handler.callback(emptyList(), error)
                    return
                }
                // A fresh SubscriptionProductFetcher shares the loader's api supplier; it already
                // turns a null list into an empty one before SkuDetailsCallback sees it.
                SubscriptionProductFetcher(handler.loader.api).fetchSubscriptionProducts(handler.user, SkuDetailsCallback(this))
            }

            override fun invoke(error: NPFError?) {
                a(error)
            }

            private class SkuDetailsCallback(
                private val errorCallback: SkuErrorCallback
            ) : (List<SubscriptionProduct>?, NPFError?) -> Unit {
                companion object {
                    init {
                        NativeBridge.classes2ab0(736)
                    }
                }

                fun a(products: List<SubscriptionProduct>?, error: NPFError?) {
                    val handler = errorCallback.handler
                    if (error != null) {
                        handler.loader.helper.a("subscription_products", "product list", error)
                        handler.callback(emptyList(), error)
                        return
                    }
                    // Keyed by productId, so a repeated id keeps the last product and is queried
                    // once; a null list yields an empty key list for the SKU query.
                    val byId = products.orEmpty().associateBy { it.productId }
                    handler.billingManager.querySkuDetails(BillingClient.SkuType.SUBS, byId.keys.toList(),
                        ProductMergeCallback(this, byId))
                }

                override fun invoke(products: List<SubscriptionProduct>?, error: NPFError?) {
                    a(products, error)
                }

                private class ProductMergeCallback(
                    private val skuCallback: SkuDetailsCallback,
                    private val products: Map<String, SubscriptionProduct>
                ) : (List<SkuDetails>?, NPFError?) -> Unit {
                    companion object {
                        init {
                            NativeBridge.classes2ab0(250)
                        }
                    }

                    fun a(skuDetails: List<SkuDetails>?, error: NPFError?) {
                        val handler = skuCallback.errorCallback.handler
                        if (error != null) {
                            handler.loader.helper.a("subscription_products", "product details", error)
                            handler.callback(emptyList(), error)
                            return
                        }
                        // On success every merged product is passed to helper.a in order before
                        // the list goes out with a null error.
                        handler.callback(handler.loader.a(products, skuDetails.orEmpty()).onEach { handler.loader.helper.a(it) }, null)
                    }

                    override fun invoke(skuDetails: List<SkuDetails>?, error: NPFError?) {
                        a(skuDetails, error)
                    }
                }
            }
        }
    }

    /**
     * Wraps the caller's callback so the billing connection is ended whether the chain succeeded
     * or failed.
     */
    private class SubscriptionPurchaseCallback(
        private val billingManager: GoogleBillingManager,
        private val callback: (List<SubscriptionProduct>, NPFError?) -> Unit
    ) : (List<SubscriptionProduct>, NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(75)
            }
        }

        fun a(product: List<SubscriptionProduct>, error: NPFError?) {
            billingManager.endConnection()
            // endConnection runs before the caller's callback, so the caller gets results only
            // after this fetch's connection has been ended.
            callback(product, error)
        }

        override fun invoke(product: List<SubscriptionProduct>, error: NPFError?) {
            a(product, error)
        }
    }
}
