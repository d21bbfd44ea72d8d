/*
 * Manages subscription purchases: replacing an owned subscription through the store's billing
 * flow, restoring subscriptions the store already holds, and fetching purchase lists and history
 * from the server. Each store flow makes a fresh billing manager, starts its connection, and runs
 * a chain of nested callbacks, one per asynchronous step; a failing step passes the flow label, a
 * stage name and the error to helper.a and ends the chain. Nested classes reach shared state such
 * as the manager, user, token, receipt and final callback by walking up parent references.
 * PurchaseFlowErrorHandler and RestorePurchaseCallback end the connection before the caller hears
 * any result.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.d.SubscriptionPurchaseApi
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase
import com.jaldavan.npf.sdk.internal.util.toJSON
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

/**
 * api and billingManagerFactory are suppliers called anew at each use, so each store flow gets its
 * own billing manager.
 */
internal class SubscriptionPurchaseManager(
    private val helper: PurchaseEventTracker,
    private val activityProvider: () -> Activity,
    private val context: Context,
    private val api: () -> SubscriptionApi,
    private val billingManagerFactory: () -> GoogleBillingManager,
    private val errorFactory: NPFErrorFactory
) : SubscriptionPurchaseApi {
    companion object {
        init {
            NativeBridge.classes2ab0(124)
        }
    }

    /**
     * Requires a receipt: a null one fails at once with errorFactory.invalidArgument() and no
     * billing connection is opened. The token is later sent as the replaces field of the
     * ownerships request.
     */
    override fun updateSubscriptionPurchase(user: BaaSUser, token: String, receipt: PurchaseReceipt?, callback: (NPFError?) -> Unit) {
        if (receipt == null) {
            callback(errorFactory.invalidArgument())
            return
        }
        val billingManager = billingManagerFactory()
        // The chain's final callback is PurchaseFlowErrorHandler, so every outcome after
        // connecting ends the connection before reaching the caller.
        billingManager.startConnection(PurchaseRestoreErrorHandler(this, PurchaseFlowErrorHandler(billingManager, callback),
            billingManager, token, receipt, user))
    }

    override fun fetchSubscriptionPurchases(user: BaaSUser, callback: (List<SubscriptionPurchase>, NPFError?) -> Unit) {
        // Server-only path with no billing connection: SubscriptionHandler, built on the same api
        // supplier, does the fetch and a null list becomes an empty one.
        SubscriptionHandler(api).fetchSubscriptionPurchases(user) { purchases, error -> callback(purchases.orEmpty(), error) }
    }

    /**
     * Restores subscriptions the store holds: connect, check the feature, query store purchases,
     * send the kept ones to the server, then consume them; the result is the server's list.
     */
    override fun fetchRestorableSubscriptionPurchases(user: BaaSUser, callback: (List<SubscriptionPurchase>, NPFError?) -> Unit) {
        val billingManager = billingManagerFactory()
        billingManager.startConnection(ConsumeErrorHandler(this, RestorePurchaseCallback(billingManager, callback), billingManager, user))
    }

    override fun fetchSubscriptionHistory(user: BaaSUser, callback: (List<SubscriptionPurchase>, NPFError?) -> Unit) {
        // Same as the purchases fetch but for history; a null list becomes an empty one.
        SubscriptionHandler(api).fetchSubscriptionHistory(user) { purchases, error -> callback(purchases.orEmpty(), error) }
    }

    /**
     * Head of the update chain and holder of its shared state; its callback is the
     * connection-ending wrapper, not the caller's.
     */
    private class PurchaseRestoreErrorHandler(
        private val manager: SubscriptionPurchaseManager,
        private val callback: (NPFError?) -> Unit,
        private val billingManager: GoogleBillingManager,
        private val token: String,
        private val receipt: PurchaseReceipt,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(361)
            }
        }

        fun a(error: NPFError?) {
            if (error != null) {
                manager.helper.a("subscription_purchase", "billing connection", error)
                callback(error)
                return
            }
            // Each stage passes itself to the next callback, which is how later stages find this
            // handler's state.
            billingManager.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS, ErrorForwarder(this))
        }

        override fun invoke(error: NPFError?) {
            a(error)
        }

        private class ErrorForwarder(
            private val handler: PurchaseRestoreErrorHandler
        ) : (NPFError?) -> Unit {
            companion object {
                init {
                    NativeBridge.classes2ab0(465)
                }
            }

            fun a(error: NPFError?) {
                if (error != null) {
                    handler.manager.helper.a("subscription_purchase", "subscriptions feature", error)
                    handler.callback(error)
                    return
                }
                // Details are asked for the receipt's productId alone; the store's answer decides
                // which SKU the billing flow launches with.
                handler.billingManager.querySkuDetails(BillingClient.SkuType.SUBS, listOf(handler.receipt.productId),
                    SkuDetailsForwarder(this))
            }

            override fun invoke(error: NPFError?) {
                a(error)
            }

            private class SkuDetailsForwarder(
                private val forwarder: ErrorForwarder
            ) : (List<SkuDetails>?, NPFError?) -> Unit {
                companion object {
                    init {
                        NativeBridge.classes2ab0(684)
                    }
                }

                fun a(skuDetails: List<SkuDetails>?, error: NPFError?) {
                    val handler = forwarder.handler
                    // Only the first returned detail is used; a null or empty list with no error
                    // still fails, as errorFactory.notFound().
                    val details = skuDetails?.firstOrNull()
                    if (error != null || details == null) {
                        // When error is non-null it is reported even if details exist; notFound is
                        // used only when the error is null.
                        val failure = error ?: handler.manager.errorFactory.notFound()
                        handler.manager.helper.a("subscription_purchase", "product details", failure)
                        handler.callback(failure)
                        return
                    }
                    // The activity provider is called only here, so the activity is taken at the
                    // moment the billing flow starts.
                    handler.billingManager.launchBillingFlow(handler.manager.activityProvider(), details, PurchaseListForwarder(this))
                }

                override fun invoke(skuDetails: List<SkuDetails>?, error: NPFError?) {
                    a(skuDetails, error)
                }

                private class PurchaseListForwarder(
                    private val forwarder: SkuDetailsForwarder
                ) : (List<Purchase>?, NPFError?) -> Unit {
                    companion object {
                        init {
                            NativeBridge.classes2ab0(714)
                        }
                    }

                    fun a(purchases: List<Purchase>?, error: NPFError?) {
                        val handler = forwarder.forwarder.handler
                        // Only purchases for which helper.a returns true go on; the rest are
                        // neither sent to the server nor consumed.
                        val valid = purchases.orEmpty().filter { handler.manager.helper.a(it) }
                        if (error != null || valid.isEmpty()) {
                            // An error from the flow takes priority; with no error but no kept
                            // purchase, errorFactory.p() is reported. Example: the flow returns
                            // two purchases, helper.a rejects both, so the list is empty and p()
                            // goes to the caller.
                            val failure = error ?: handler.manager.errorFactory.p()
                            handler.manager.helper.a("subscription_purchase", "billing flow", failure)
                            handler.callback(failure)
                            return
                        }
                        // The body joins the receipt's receiptId, the token being replaced, and
                        // the kept purchases as JSON, and is passed with the ownerships path to
                        // api().a.
                        val body = JSONObject().put("receiptId", handler.receipt.receiptId).put("replaces", handler.token)
                            .put("purchases", valid.toJSON())
                        handler.manager.api().a(handler.user, "/subscriptions/ownerships", body, PurchaseErrorForwarder(this, valid))
                    }

                    override fun invoke(purchases: List<Purchase>?, error: NPFError?) {
                        a(purchases, error)
                    }

                    private class PurchaseErrorForwarder(
                        private val forwarder: PurchaseListForwarder,
                        private val purchases: List<Purchase>
                    ) : (NPFError?) -> Unit {
                        companion object {
                            init {
                                NativeBridge.classes2ab0(449)
                            }
                        }

                        fun a(error: NPFError?) {
                            val handler = forwarder.forwarder.forwarder.handler
                            if (error != null) {
                                handler.manager.helper.a("subscription_purchase", "ownerships", error)
                                handler.callback(error)
                                return
                            }
                            // helper.b runs for each kept purchase only after the ownerships
                            // request returned no error, and before consuming.
                            purchases.forEach { handler.manager.helper.b(it) }
                            // The same kept purchases are consumed; the result is a map of errors
                            // that PurchaseResultMapper turns into the caller's single result.
                            handler.billingManager.consume(purchases, PurchaseResultMapper(this, purchases))
                        }

                        override fun invoke(error: NPFError?) {
                            a(error)
                        }

                        private class PurchaseResultMapper(
                            private val forwarder: PurchaseErrorForwarder,
                            private val purchases: List<Purchase>
                        ) : (Map<String, NPFError>) -> Unit {
                            companion object {
                                init {
                                    NativeBridge.classes2ab0(354)
                                }
                            }

                            fun a(results: Map<String, NPFError>) {
                                // The purchase tokens and the full result map are passed to
                                // helper.a under the consume label before the caller is told.
                                forwarder.forwarder.forwarder.forwarder.handler.manager.helper.a("subscription_consume", purchases.map { it.purchaseToken }, results)
                                // An empty map gives null, which the caller sees as success;
                                // otherwise only the first value in the map's iteration order
                                // reaches the caller.
                                forwarder.forwarder.forwarder.forwarder.handler.callback(results.values.firstOrNull())
                            }

                            override fun invoke(results: Map<String, NPFError>) {
                                a(results)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Last wrapper of the update chain: it ends the billing connection, then forwards the single
     * error or null to the caller.
     */
    private class PurchaseFlowErrorHandler(
        private val billingManager: GoogleBillingManager,
        private val callback: (NPFError?) -> Unit
    ) : (NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(362)
            }
        }

        fun a(error: NPFError?) {
            billingManager.endConnection()
            callback(error)
        }

        override fun invoke(error: NPFError?) {
            a(error)
        }
    }

    /**
     * Head of the restore chain, holding the manager, user, billing manager and the
     * connection-ending RestorePurchaseCallback.
     */
    private class ConsumeErrorHandler(
        private val manager: SubscriptionPurchaseManager,
        private val callback: (List<SubscriptionPurchase>, NPFError?) -> Unit,
        private val billingManager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(363)
            }
        }

        fun a(error: NPFError?) {
            if (error != null) {
                manager.helper.a("subscription_restorable", "billing connection", error)
                callback(emptyList(), error)
                return
            }
            billingManager.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS, ConsumeErrorCallback(this))
        }

        override fun invoke(error: NPFError?) {
            a(error)
        }

        private class ConsumeErrorCallback(
            private val handler: ConsumeErrorHandler
        ) : (NPFError?) -> Unit {
            companion object {
                init {
                    NativeBridge.classes2ab0(535)
                }
            }

            fun a(error: NPFError?) {
                if (error != null) {
                    handler.manager.helper.a("subscription_restorable", "subscriptions feature", error)
                    handler.callback(emptyList(), error)
                    return
                }
                val next = ConsumePurchaseCallback(this)
                // The store's purchase list may be null; the lambda turns it into an empty list
                // because ConsumePurchaseCallback takes a non-null one.
                handler.billingManager.queryPurchases(BillingClient.SkuType.SUBS) { purchases, failure -> next(purchases.orEmpty(), failure) }
            }

            override fun invoke(error: NPFError?) {
                a(error)
            }

            private class ConsumePurchaseCallback(
                private val errorCallback: ConsumeErrorCallback
            ) : (List<Purchase>, NPFError?) -> Unit {
                companion object {
                    init {
                        NativeBridge.classes2ab0(730)
                    }
                }

                /**
                 * A store query error ends the restore with an empty list; the server is not
                 * contacted.
                 */
                fun a(purchases: List<Purchase>, error: NPFError?) {
                    val handler = errorCallback.handler
                    if (error != null) {
                        handler.manager.helper.a("subscription_restorable", "store purchases", error)
                        handler.callback(emptyList(), error)
                        return
                    }
                    // Filtered with helper.a as in the update flow; if nothing is kept, an empty
                    // purchases array is still posted and the later consume gets an empty list.
                    val valid = purchases.filter { handler.manager.helper.a(it) }
                    val next = ConsumeResultCallback(this, valid)
                    // The server's reply list, null turned to empty, goes to ConsumeResultCallback
                    // together with the kept store purchases.
                    handler.manager.api().b(handler.user, "/subscriptions/purchases", JSONObject().put("purchases", valid.toJSON()))
                    { subscriptionPurchases, failure -> next(subscriptionPurchases.orEmpty(), failure) }
                }

                override fun invoke(purchases: List<Purchase>, error: NPFError?) {
                    a(purchases, error)
                }

                private class ConsumeResultCallback(
                    private val purchaseCallback: ConsumePurchaseCallback,
                    private val purchases: List<Purchase>
                ) : (List<SubscriptionPurchase>, NPFError?) -> Unit {
                    companion object {
                        init {
                            NativeBridge.classes2ab0(744)
                        }
                    }

                    fun a(subscriptionPurchases: List<SubscriptionPurchase>, error: NPFError?) {
                        val handler = purchaseCallback.errorCallback.handler
                        if (error != null) {
                            handler.manager.helper.a("subscription_restorable", "purchases", error)
                            handler.callback(emptyList(), error)
                            return
                        }
                        // Consumes the kept store purchases only after the server call succeeded;
                        // the server's list is held until consuming ends.
                        handler.billingManager.consume(purchases, ConsumeResultMapper(this, purchases, subscriptionPurchases))
                    }

                    override fun invoke(subscriptionPurchases: List<SubscriptionPurchase>, error: NPFError?) {
                        a(subscriptionPurchases, error)
                    }

                    private class ConsumeResultMapper(
                        private val resultCallback: ConsumeResultCallback,
                        private val purchases: List<Purchase>,
                        private val subscriptionPurchases: List<SubscriptionPurchase>
                    ) : (Map<String, NPFError?>) -> Unit {
                        companion object {
                            init {
                                NativeBridge.classes2ab0(261)
                            }
                        }

                        fun a(results: Map<String, NPFError?>) {
                            resultCallback.purchaseCallback.errorCallback.handler.manager.helper.a("subscription_consume", purchases.map { it.purchaseToken }, results)
                            // The consume results are only passed to helper.a; the server's list
                            // goes to the caller with a null error whatever the map holds.
                            // Example: one of two consumes fails, and the caller still gets the
                            // full server list and no error.
                            resultCallback.purchaseCallback.errorCallback.handler.callback(subscriptionPurchases, null)
                        }

                        override fun invoke(results: Map<String, NPFError?>) {
                            a(results)
                        }
                    }
                }
            }
        }
    }

    /**
     * Last wrapper of the restore chain: it ends the billing connection before handing the list
     * and error to the caller.
     */
    private class RestorePurchaseCallback(
        private val billingManager: GoogleBillingManager,
        private val callback: (List<SubscriptionPurchase>, NPFError?) -> Unit
    ) : (List<SubscriptionPurchase>, NPFError?) -> Unit {
        companion object {
            init {
                NativeBridge.classes2ab0(365)
            }
        }

        fun a(purchase: List<SubscriptionPurchase>, error: NPFError?) {
            billingManager.endConnection()
            callback(purchase, error)
        }

        override fun invoke(purchase: List<SubscriptionPurchase>, error: NPFError?) {
            a(purchase, error)
        }
    }
}
