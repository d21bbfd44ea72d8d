/*
 * One object backs every subscription repository: it passes itself six times to
 * SubscriptionServiceImpl and answers each repository call from the registry's user session or
 * subscription APIs. Handler-based methods pass the API's result and error straight on, while the
 * user and ownership calls fill in defaults. The registry is read on every call, so the object may
 * be built before NPFSDK.init but used only after it.
 */
package com.jaldavan.npf.sdk.impl.subscription

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.a.d.BaaSAccountRepository
import com.jaldavan.npf.sdk.a.d.OwnershipRepository
import com.jaldavan.npf.sdk.a.d.ProductRepository
import com.jaldavan.npf.sdk.a.d.PurchaseRepository
import com.jaldavan.npf.sdk.a.d.ReplacementRepository
import com.jaldavan.npf.sdk.a.d.TransactionRepository
import com.jaldavan.npf.sdk.a.e.SubscriptionServiceImpl
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.core.NaIdClient
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry
import com.jaldavan.npf.sdk.internal.util.CallbackHandler
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.service.mapper.OwnershipMapper
import com.jaldavan.npf.sdk.service.mapper.ProductMapper
import com.jaldavan.npf.sdk.service.mapper.PurchaseMapper
import com.jaldavan.npf.sdk.service.mapper.ReplacementMapper
import com.jaldavan.npf.sdk.subscription.SubscriptionController
import com.jaldavan.npf.sdk.subscription.SubscriptionService
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

/**
 * The repositories that the game's SubscriptionService runs on, over the registry's user session
 * and subscription APIs, and that service.
 */
class SubscriptionManager : BaaSAccountRepository, OwnershipRepository, ProductRepository,
    PurchaseRepository, ReplacementRepository, TransactionRepository, SubscriptionController {

    /**
     * Every repository call the service makes therefore lands back on this object.
     */
    val subscriptionService: SubscriptionService = SubscriptionServiceImpl(this, this, this, this, this, this)

    /**
     * List form: on a user failure, block does not run and callback gets an empty list plus the
     * error.
     */
    override fun <T> waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (List<T>, NPFError?) -> Unit) =
        getValidBaaSUser { user, error -> if (error == null) block(user) else callback(emptyList(), error) }

    /**
     * Error-only form, used by purchase: callback gets just the user error.
     */
    override fun waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (NPFError?) -> Unit) =
        getValidBaaSUser { user, error -> if (error == null) block(user) else callback(error) }

    /**
     * The logged-in user at once; otherwise the user session logs in first.
     */
    override fun getValidBaaSUser(callback: (BaaSUser, NPFError?) -> Unit) {
        val session = registry().getUserSession()
        // A logged-in session answers synchronously, inside this call, with no network request.
        if (session.isLoggedIn) {
            callback(session.user, null)
            return
        }
        // Cases: user X with no error gives (X, null); no user with error E gives (session.user,
        // E); neither gives (session.user, notLoggedIn), so a missing user is always an error.
        session.fetchUser { user, error ->
            callback(user ?: session.user, error ?: if (user == null) NPFErrorFactory().notLoggedIn() else null)
        }
    }

    /**
     * A null version becomes VersionedTimestamp(0, 0), so the game gets version 0 and timestamp 0
     * instead of null.
     */
    override fun updateOwnerships(user: BaaSUser, callback: (VersionedTimestamp, NPFError?) -> Unit) =
        registry().getVersionApi().fetchVersion(user) { version, error -> callback(version ?: VersionedTimestamp(0, 0), error) }

    /**
     * Unlike checkPurchases, no default is filled in: products and error reach the handler as the
     * API gave them.
     */
    override fun getProducts(user: BaaSUser, handler: CallbackHandler) =
        registry().getSubscriptionProductApi().fetchSubscriptionProducts(user) { products, error -> handler.deliver(products, error) }

    override fun getPurchases(user: BaaSUser, handler: CallbackHandler) =
        registry().getSubscriptionPurchaseApi().fetchSubscriptionPurchases(user) { purchases, error -> handler.deliver(purchases, error) }

    override fun getGlobalPurchases(user: BaaSUser, handler: CallbackHandler) =
        registry().getSubscriptionPurchaseApi().fetchSubscriptionHistory(user) { purchases, error -> handler.deliver(purchases, error) }

    /**
     * Sends the store's subscription purchases to the server and hands on what the user owns then.
     */
    override fun updatePurchases(user: BaaSUser, handler: CallbackHandler) =
        registry().getSubscriptionPurchaseApi().fetchRestorableSubscriptionPurchases(user) { purchases, error -> handler.deliver(purchases, error) }

    /**
     * The server's receipt for productId, naming the subscription the purchase replaces, if any.
     */
    override fun purchase(user: BaaSUser, productId: String, callback: (PurchaseReceipt?, NPFError?) -> Unit) =
        SubscriptionApi(ProductMapper(), PurchaseMapper(), OwnershipMapper(), ReplacementMapper(), NPFErrorFactory())
            .a(user, "/subscriptions/replacements", productId, JSONObject(), callback)

    /**
     * orEmpty turns a null transaction list into an empty one, so the handler never gets null from
     * here.
     */
    override fun checkPurchases(user: BaaSUser, handler: CallbackHandler) =
        registry().getSubscriptionTransactionApi().fetchSubscriptionTransactions(user) { transactions, error -> handler.deliver(transactions.orEmpty(), error) }

    /**
     * Sends the purchase token and the whole receipt; the handler gets null as the result and only
     * the error, which SubscriptionServiceImpl.purchase reports.
     */
    override fun fetchPurchaseTransaction(user: BaaSUser, receipt: PurchaseReceipt, handler: CallbackHandler) =
        registry().getSubscriptionPurchaseApi().updateSubscriptionPurchase(user, receipt.purchaseToken, receipt) { error -> handler.deliver(null, error) }

    /**
     * Read on every call, so a registry replaced by a later init is picked up; the cast relies on
     * init storing a ServiceRegistry.
     */
    private fun registry() = NaIdClient.INSTANCE.client as ServiceRegistry
}
