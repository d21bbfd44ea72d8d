/*
 * Builds the user's virtual currency transactions from Google Play in-app purchases through three
 * chained asynchronous steps: a billing connection is opened, INAPP purchases are queried, and
 * their tokens go to the virtual currency client, whose answer names the restored ones. Each step
 * is a nested callback that reaches the user, caller and manager through its outer reference.
 * Every answer to the caller passes through TransactionsCallback, which ends the billing
 * connection first, and a failure at any step goes to helper.a under "vc_transactions" with the
 * step's label.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyTransactionApi
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.purchasereport.PurchaseReporter
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction
import com.nativeloader.NativeLoader

/**
 * Provides virtual currency transactions from Google Play purchases.
 */
class GoogleTransactionProvider(
    private val helper: PurchaseReporter,
    private val context: Context,
    private val capabilities: SessionConfig,
    private val api: () -> VirtualCurrencyClient,
    private val billingManagerFactory: () -> GoogleBillingManager
) : VirtualCurrencyTransactionApi {

    override fun fetchVirtualCurrencyTransactions(
        user: BaaSUser,
        callback: (List<VirtualCurrencyTransaction>, NPFError) -> Unit
    )
    {
        // The manager is created fresh for each call and handed to both callbacks, so the one that
        // queries purchases is the one TransactionsCallback later disconnects.
        val manager = billingManagerFactory()
        manager.startConnection(BillingErrorCallback(this, TransactionsCallback(manager, callback), manager, user))
    }

    /**
     * One transaction for each store purchase, by its token: RESTORED when the server has already
     * credited it, PENDING when not yet.
     */
    private fun a(
        purchases: List<Purchase>,
        restoredIds: Set<String>
    ): List<VirtualCurrencyTransaction>
    {
        // Order and length follow purchases. For example, tokens t1 and t2 with restoredIds {t1}
        // give [t1 RESTORED, t2 PENDING], and a purchase with no sku gets an empty sku.
        return purchases.map {
            VirtualCurrencyTransaction(it.purchaseToken, it.skus.firstOrNull().orEmpty(),
                if (it.purchaseToken in restoredIds) "RESTORED" else "PENDING")
        }
    }

    companion object {
        init {
            NativeLoader.registerNatives(103)
        }
    }

    private class BillingErrorCallback(
        private val provider: GoogleTransactionProvider,
        private val callback: (List<VirtualCurrencyTransaction>, NPFError) -> Unit,
        private val billingManager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {
        /**
         * Runs when the connection attempt finishes. A non-null error ends the chain with an empty
         * list; otherwise purchases are queried, with this callback kept as the route back to
         * provider, user and caller.
         */
        fun a(error: NPFError?) {
            if (error != null) {
                provider.helper.a("vc_transactions", "billing connection", error)
                callback(emptyList(), error)
                return
            }
            billingManager.queryPurchases(BillingClient.SkuType.INAPP, PurchasesCallback(this))
        }

        override fun invoke(error: NPFError?) {
            a(error)
        }

        companion object {
            init {
                NativeLoader.registerNatives(154)
            }
        }

        private class PurchasesCallback(
            private val billingErrorCallback: BillingErrorCallback
        ) : (List<Purchase>?, NPFError?) -> Unit {
            fun a(purchases: List<Purchase>?, error: NPFError?) {
                val outer = billingErrorCallback
                // A null list without an error also counts as a failure: it is reported with a
                // null error and answered with an unknown error from NPFErrorFactory.
                if (error != null || purchases == null) {
                    outer.provider.helper.a("vc_transactions", "store purchases", error)
                    outer.callback(emptyList(), error ?: NPFErrorFactory().unknownError())
                    return
                }
                // The tokens go into a LinkedHashSet, so duplicates collapse while first-seen
                // order is kept, and the full purchase list travels on for building the result.
                outer.provider.api().a(outer.user, outer.provider.context.packageName,
                    purchases.mapTo(LinkedHashSet()) { it.purchaseToken }, RestoredIdsCallback(this, purchases))
            }

            override fun invoke(purchases: List<Purchase>?, error: NPFError?) {
                a(purchases, error)
            }

            companion object {
                init {
                    NativeLoader.registerNatives(245)
                }
            }

            private class RestoredIdsCallback(
                private val purchasesCallback: PurchasesCallback,
                private val rawPurchases: List<Purchase>
            ) : (Set<String>?, NPFError?) -> Unit {
                @Suppress("UNCHECKED_CAST")
                fun a(restoredIds: Set<String>?, error: NPFError?) {
                    val outer = purchasesCallback.billingErrorCallback
                    // The cast lets a null list and a null error reach TransactionsCallback, which
                    // accepts both, although the stored type declares them non-null.
                    val callback = outer.callback as (List<VirtualCurrencyTransaction>?, NPFError?) -> Unit
                    // Only on success are the purchases whose token the server named passed one by
                    // one to helper.d.
                    if (error != null) outer.provider.helper.a("vc_transactions", "restored ids", error)
                    else rawPurchases.filter { it.purchaseToken in restoredIds.orEmpty() }.forEach { outer.provider.helper.d(it) }
                    // On error the list is null, and TransactionsCallback turns it into an empty
                    // one. A null set without an error marks every purchase PENDING.
                    callback(if (error == null) outer.provider.a(rawPurchases, restoredIds.orEmpty()) else null, error)
                }

                override fun invoke(restoredIds: Set<String>?, error: NPFError?) {
                    a(restoredIds, error)
                }

                companion object {
                    init {
                        NativeLoader.registerNatives(451)
                    }
                }
            }
        }
    }

    private class TransactionsCallback(
        private val billingManager: GoogleBillingManager,
        private val callback: (List<VirtualCurrencyTransaction>, NPFError) -> Unit
    ) : (List<VirtualCurrencyTransaction>?, NPFError?) -> Unit {
        @Suppress("UNCHECKED_CAST")
        fun a(transactions: List<VirtualCurrencyTransaction>?, error: NPFError?) {
            // The connection is ended before the caller hears back, on success and failure alike.
            billingManager.endConnection()
            (callback as (List<VirtualCurrencyTransaction>, NPFError?) -> Unit)(transactions.orEmpty(), error)
        }

        override fun invoke(transactions: List<VirtualCurrencyTransaction>?, error: NPFError?) {
            a(transactions, error)
        }

        companion object {
            init {
                NativeLoader.registerNatives(155)
            }
        }
    }
}
