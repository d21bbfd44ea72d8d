/*
 * Loads a user's promo code bundles from the server and delivers promo code purchases that are
 * still pending in the Play billing client. The delivery path runs connect, query in-app
 * purchases, fetch bundles, post pending purchases as orders, consume the accepted ones, then
 * hands back the earlier bundles plus the new ones. Each step is a nested callback object that
 * holds the previous step, so later steps reach the repository, billing manager, user and caller's
 * callback back through that chain. fetchPromoCodeBundles allows one run at a time through the
 * restoring flag; refreshPromoCodeBundles only reads bundles and switches to a full fetch when
 * pending purchases exist.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.domain.contract.PromoCodeService
import com.jaldavan.npf.sdk.domain.model.PromoCodeOrderResult
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.promo.PromoCodeBundle
import com.jaldavan.npf.sdk.service.api.PromoCodeApi
import com.jaldavan.npf.sdk.purchasereport.DefaultPurchaseReporter
import com.jaldavan.npf.sdk.internal.util.toJSON
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

class PromoCodeRepository(
    private val helper: DefaultPurchaseReporter,
    private val application: Application,
    private val capabilities: SessionConfig,
    private val api: () -> PromoCodeApi,
    private val billingManagerFactory: () -> GoogleBillingManager,
    private val orderCacheRepository: OrderCache,
    private val errorFactory : NPFErrorFactory
) : PromoCodeService {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(122)
        }
    }

    /**
     * Set when a fetch starts and cleared only by RefreshCallback; while set, a further fetch
     * fails at once.
     */
    private var restoring: Boolean = false

    /**
     * Delivers the promo code purchases that the store holds (those without an order id) at the
     * server, settles them in the store, and hands on all the user's bundles. One runs at a time.
     */
    override fun fetchPromoCodeBundles(
        user: BaaSUser,
        callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    )
    {
        // An overlapping fetch is answered with processCancelled and opens no billing connection.
        if (restoring) {
            callback(null, errorFactory.processCancelled())
            return
        }
        // Every exit of the fetch chain below calls ErrorCallback's callback, which is
        // RefreshCallback, so the flag is reset on each outcome that reaches a callback.
        restoring = true
        val manager = billingManagerFactory()
        manager.startConnection(ErrorCallback(this, RefreshCallback(this, manager, callback), manager, user))
    }

    /**
     * The user's bundles as the server has them; while the store holds promo code purchases not
     * yet delivered, it delivers them first.
     */
    override fun refreshPromoCodeBundles(
        user: BaaSUser,
        callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    )
    {
        // Leaves restoring untouched; RestoreCallback ends this connection once an answer arrives.
        val manager = billingManagerFactory()
        manager.startConnection(ErrorHandler(this, RestoreCallback(manager, callback), manager, user))
    }

    /**
     * First step of a fetch, run when the billing connection is made or fails.
     */
    private class ErrorCallback(
        private val repository: PromoCodeRepository,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(598)
            }
        }

        override fun invoke(error: NPFError?) {
            if (error != null) {
                repository.helper.a("promo_codes", "billing connection", error)
                callback(null, error)
                return
            }
            // Only in-app purchases are queried; subscriptions take no part in promo code
            // delivery.
            manager.queryPurchases(BillingClient.SkuType.INAPP, PurchasesCallback(this))
        }

        private class PurchasesCallback(
            private val errorCallback: ErrorCallback
        ) : (List<Purchase>?, NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(386)
                }
            }

            override fun invoke(purchases: List<Purchase>?, error: NPFError?) {
                if (error != null) {
                    errorCallback.repository.helper.a("promo_codes", "store purchases", error)
                    errorCallback.callback(null, error)
                    return
                }
                // Bundles are always requested; only purchases with an empty orderId are carried
                // on as pending, and a null purchase list counts as empty.
                errorCallback.repository.api().a(errorCallback.user, "/promo-codes/bundles",
                    BundlesCallback(this, purchases.orEmpty().filter { it.orderId.isEmpty() }))
            }

            private class BundlesCallback(
                private val purchasesCallback: PurchasesCallback,
                private val list: List<Purchase>
            ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(645)
                    }
                }

                override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?) {
                    val errorCallback = purchasesCallback.errorCallback
                    if (error != null) errorCallback.repository.helper.a("promo_codes", "bundles", error)
                    // On an error the bundles (possibly null) go on with it; with no pending
                    // purchases the fetched bundles are the final answer and no order is posted.
                    if (error != null || list.isEmpty()) {
                        errorCallback.callback(bundles, error)
                        return
                    }
                    // Pending purchases are keyed by purchase token so the tokens the server names
                    // can be mapped back to Purchase objects; with duplicate tokens associateBy
                    // keeps the last purchase.
                    val next = OrderResultCallback(this, bundles, list.associateBy { it.purchaseToken })
                    // The order answer's result, or null when the answer itself is null, goes on
                    // to OrderResultCallback together with the failure.
                    errorCallback.repository.api().a(errorCallback.user, "/promo-codes/orders",
                        JSONObject().put("purchases", list.toJSON())) { redemption, failure -> next(redemption?.result, failure) }
                }

                private class OrderResultCallback(
                    private val bundlesCallback: BundlesCallback,
                    private val list: List<PromoCodeBundle>?,
                    private val map: Map<String, Any?>
                ) : (PromoCodeOrderResult?, NPFError?) -> Unit {

                    companion object {
                        init {
                            NativeBridge.classes2ab0(48)
                        }
                    }

                    override fun invoke(result: PromoCodeOrderResult?, error: NPFError?) {
                        val errorCallback = bundlesCallback.purchasesCallback.errorCallback
                        // A null result with no error is turned into unknownError; the bundles
                        // fetched earlier are then dropped and null is passed on.
                        if (error != null || result == null) {
                            val failure = error ?: errorCallback.repository.errorFactory.unknownError()
                            errorCallback.repository.helper.a("promo_codes", "orders", failure)
                            errorCallback.callback(null, failure)
                            return
                        }
                        // A token the server returns but that was not posted yields null for
                        // helper.b, and is left out of the consume list by mapNotNull.
                        result.purchaseTokens.forEach { errorCallback.repository.helper.b(map[it] as Purchase?) }
                        errorCallback.manager.consume(result.purchaseTokens.mapNotNull { map[it] as Purchase? },
                            OrderErrorsCallback(this, result))
                    }

                    private class OrderErrorsCallback(
                        private val orderResultCallback: OrderResultCallback,
                        private val result: PromoCodeOrderResult?
                    ) : (Map<String, NPFError>?) -> Unit {

                        companion object {
                            init {
                                NativeBridge.classes2ab0(504)
                            }
                        }

                        override fun invoke(errors: Map<String, NPFError>?) {
                            val bundlesCallback = orderResultCallback.bundlesCallback
                            val helper = bundlesCallback.purchasesCallback.errorCallback.repository.helper
                            // Tokens that appear as keys of the errors map count as not consumed;
                            // a null map counts as no errors.
                            helper.a("promo_codes_consume", result?.purchaseTokens, errors.orEmpty().toMap<String?, NPFError?>())
                            // helper.c runs only for accepted tokens that did not fail to consume.
                            result?.purchaseTokens.orEmpty().filter { it !in errors.orEmpty() }.forEach { helper.c(orderResultCallback.map[it] as Purchase?) }
                            // The answer is the earlier bundles followed by the order's bundles,
                            // e.g. 2 earlier and 1 new gives 3; the error is null even when some
                            // consumes failed.
                            bundlesCallback.purchasesCallback.errorCallback.callback(
                                orderResultCallback.list.orEmpty() + result?.bundles.orEmpty(), null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Last step of every fetch: it clears restoring before ending the connection and calling back,
     * so the caller's callback can start a new fetch.
     */
    private class RefreshCallback(
        private val repository: PromoCodeRepository,
        private val manager: GoogleBillingManager,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(600)
            }
        }

        override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?) {
            repository.restoring = false
            manager.endConnection()
            callback(bundles, error)
        }
    }

    /**
     * First step of a refresh, run when the billing connection is made or fails; it reports and
     * passes on a connection error in the same way as ErrorCallback.
     */
    private class ErrorHandler(
        private val repository: PromoCodeRepository,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(648)
            }
        }

        override fun invoke(error: NPFError?) {
            if (error != null) {
                repository.helper.a("promo_codes", "billing connection", error)
                callback(null, error)
                return
            }
            manager.queryPurchases(BillingClient.SkuType.INAPP, PurchasesHandler(this))
        }

        private class PurchasesHandler(
            private val errorHandler: ErrorHandler
        ) : (List<Purchase>?, NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(86)
                }
            }

            override fun invoke(purchases: List<Purchase>?, error: NPFError?) {
                if (error != null) {
                    errorHandler.repository.helper.a("promo_codes", "store purchases", error)
                    errorHandler.callback(null, error)
                    return
                }
                // Only whether any pending token exists is used later; the tokens are gathered
                // into a set, so duplicates count once.
                val pending = purchases.orEmpty().filter { it.orderId.isEmpty() }.map { it.purchaseToken }.toSet()
                errorHandler.repository.api().a(errorHandler.user, "/promo-codes/bundles", BundleHandler(this, pending))
            }

            private class BundleHandler(
                private val purchasesHandler: PurchasesHandler,
                private val set: Set<String>
            ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(445)
                    }
                }

                override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?) {
                    val errorHandler = purchasesHandler.errorHandler
                    if (error != null) errorHandler.repository.helper.a("promo_codes", "bundles", error)
                    // With no pending purchases the server's bundles are the final answer.
                    if (error != null || set.isEmpty()) {
                        errorHandler.callback(bundles, error)
                        return
                    }
                    // Otherwise the fetched bundles are discarded and a full fetch runs on a
                    // second billing connection; this one stays open until RestoreCallback runs.
                    // If a fetch is already running, the caller gets processCancelled.
                    errorHandler.repository.fetchPromoCodeBundles(errorHandler.user, errorHandler.callback)
                }
            }
        }
    }

    /**
     * Ends the refresh's connection before calling back; unlike RefreshCallback it does not touch
     * restoring.
     */
    private class RestoreCallback(
        private val manager: GoogleBillingManager,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(652)
            }
        }

        override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?) {
            manager.endConnection()
            callback(bundles, error)
        }
    }
}
