/*
 * Restores a user's subscriptions. It connects to the Play billing client, checks that
 * subscriptions are supported, queries subscription purchases, filters them with helper.a and
 * posts those left to the server's ownerships endpoint, handing back the VersionedTimestamp
 * answer. When no purchase passes the filter it passes the request to SubscriptionStatusFetcher
 * instead. Each step is a nested callback holding the previous one, and the caller's callback is
 * wrapped in VersionCallback, so each outcome that reaches a callback ends the billing connection
 * first.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.VersionApi
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.internal.util.toJSON
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

class PurchaseRestorer(
    private val helper: PurchaseEventTracker,
    private val context: Context,
    private val api: () -> SubscriptionApi,
    private val billingManagerFactory: () -> GoogleBillingManager
) : VersionApi {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(117)
        }
    }

    /**
     * A null user is allowed here; it fails only after the purchase query, as notLoggedIn.
     */
    override fun fetchVersion(
        user: BaaSUser?,
        callback: (VersionedTimestamp?, NPFError?) -> Unit
    )
    {
        val manager = billingManagerFactory()
        manager.startConnection(FetchStep(this, VersionCallback(manager, callback), manager, user))
    }

    private class FetchStep(
        private val restorer: PurchaseRestorer,
        private val callback: (VersionedTimestamp?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser?
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(164)
            }
        }

        override fun invoke(error: NPFError?) {
            if (error != null) {
                restorer.helper.a("subscription_restore", "billing connection", error)
                callback(null, error)
                return
            }
            // Subscription purchases are queried only after the feature check passes; an
            // unsupported feature ends the chain with that error.
            manager.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS, FailureHandler(this))
        }

        private class FailureHandler(
            private val step: FetchStep
        ) : (NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(160)
                }
            }

            override fun invoke(error: NPFError?) {
                if (error != null) {
                    step.restorer.helper.a("subscription_restore", "subscriptions feature", error)
                    step.callback(null, error)
                    return
                }
                step.manager.queryPurchases(BillingClient.SkuType.SUBS, PurchasesStep(this))
            }

            private class PurchasesStep(
                private val handler: FailureHandler
            ) : (List<Purchase>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(24)
                    }
                }

                override fun invoke(purchases: List<Purchase>?, error: NPFError?) {
                    val step = handler.step
                    val user = step.user
                    // A store error takes precedence over a missing user; a missing user is
                    // reported through a newly built NPFErrorFactory, not an injected one.
                    if (error != null || user == null) {
                        val failure = error ?: NPFErrorFactory().notLoggedIn()
                        step.restorer.helper.a("subscription_restore", "store purchases", failure)
                        step.callback(null, failure)
                        return
                    }
                    // Only purchases for which helper.a returns true are posted; a null list
                    // counts as empty.
                    val valid = purchases.orEmpty().filter { step.restorer.helper.a(it) }
                    if (valid.isEmpty()) {
                        // With nothing to post, the same user and wrapped callback are handed on,
                        // so the connection still ends through VersionCallback.
                        SubscriptionStatusFetcher(step.restorer.api).fetchVersion(user, step.callback)
                        return
                    }
                    // The report lists every posted token and, on failure, maps each of them to
                    // the same error, e.g. 3 purchases and one failure give three entries; on
                    // success the map is empty.
                    step.restorer.api().a(user, "/subscriptions/ownerships",
                        JSONObject().put("purchases", valid.toJSON())) { version, failure ->
                        step.restorer.helper.a("subscription_restore", valid.map { it.purchaseToken },
                            if (failure == null) emptyMap() else valid.associate { it.purchaseToken to failure })
                        // The server's version and failure are passed on unchanged.
                        step.callback(version, failure)
                    }
                }
            }
        }
    }

    /**
     * Wraps the caller's callback so the connection is ended before the result is delivered.
     */
    private class VersionCallback(
        private val manager: GoogleBillingManager,
        private val callback: (VersionedTimestamp?, NPFError?) -> Unit
    ) : (VersionedTimestamp?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(165)
            }
        }

        override fun invoke(
            version: VersionedTimestamp?,
            error: NPFError?
        )
        {
            manager.endConnection()
            callback(version, error)
        }
    }
}
