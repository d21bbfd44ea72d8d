/*
 * Game-facing subscription service: every call first waits for a valid BaaS user through the
 * account repository, then calls the matching repository with that user. Results come back through
 * a CallbackHandler built from the game's callback. A user failure goes to the raw callback
 * instead. purchase chains two repository calls, the replacement and then the transaction lookup.
 * updateOwnerships turns a versioned timestamp into two plain numbers.
 */
package com.jaldavan.npf.sdk.a.e

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.BaaSAccountRepository
import com.jaldavan.npf.sdk.a.d.OwnershipRepository
import com.jaldavan.npf.sdk.a.d.ProductRepository
import com.jaldavan.npf.sdk.a.d.PurchaseRepository
import com.jaldavan.npf.sdk.a.d.ReplacementRepository
import com.jaldavan.npf.sdk.a.d.TransactionRepository
import com.jaldavan.npf.sdk.internal.util.CallbackHandler
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase
import com.jaldavan.npf.sdk.subscription.SubscriptionService
import com.jaldavan.npf.sdk.subscription.SubscriptionTransaction
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * SubscriptionServiceの実装クラス
 */
internal class SubscriptionServiceImpl(
    private val baasAccountRepository: BaaSAccountRepository,
    private val productRepository: ProductRepository,
    private val purchaseRepository: PurchaseRepository,
    private val ownershipRepository: OwnershipRepository,
    private val replacementRepository: ReplacementRepository,
    private val transactionRepository: TransactionRepository
) : SubscriptionService {

    companion object {
        private val TAG: String = SubscriptionServiceImpl::class.java.simpleName
    }

    override fun checkUnprocessedPurchases(callback: (List<SubscriptionTransaction>, NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        // The callback goes in twice: wrapped, for the repository result, and raw, so
        // waitValidBaaSUser can report a user failure directly. No repository call is made until a
        // valid user exists.
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            transactionRepository.checkPurchases(user, resultHandler)
        }, callback)
    }

    /**
     * Same two paths as checkUnprocessedPurchases; with SubscriptionManager, a user failure
     * arrives as an empty list, not null, plus the error.
     */
    override fun getProducts(callback: (List<SubscriptionProduct>?, NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            productRepository.getProducts(user, resultHandler)
        }, callback)
    }

    override fun getPurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            purchaseRepository.getPurchases(user, resultHandler)
        }, callback)
    }

    /**
     * Same as getPurchases but for all games; the user path and the handler are used identically.
     */
    override fun getGlobalPurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            purchaseRepository.getGlobalPurchases(user, resultHandler)
        }, callback)
    }

    override fun updatePurchases(callback: (List<SubscriptionPurchase>?, NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            purchaseRepository.updatePurchases(user, resultHandler)
        }, callback)
    }

    /**
     * Two steps under one user: the replacement purchase yields a receipt, then the transaction
     * for that receipt is fetched. Its error, the only value purchase reports, goes through
     * resultHandler.
     */
    override fun purchase(productId: String, callback: (NPFError?) -> Unit) {
        val resultHandler = CallbackHandler(callback)
        baasAccountRepository.waitValidBaaSUser({ user: BaaSUser ->
            replacementRepository.purchase(user, productId) { receipt, error ->
                if (receipt == null) {
                    // Without a receipt there is no transaction to look up, so only the purchase
                    // error is reported; return@purchase leaves just this inner lambda.
                    callback.invoke(error)
                    return@purchase
                }
                // The user checked for the purchase is reused, so no second user check runs
                // between the two steps.
                transactionRepository.fetchPurchaseTransaction(user, receipt, resultHandler)
            }
        }, callback)
    }

    /**
     * Unlike the other methods, this uses getValidBaaSUser and handles the user error itself,
     * because its callback takes three values.
     */
    override fun updateOwnerships(callback: (Int, Long, NPFError?) -> Unit) {
        baasAccountRepository.getValidBaaSUser { user: BaaSUser, error: NPFError? ->
            if (error != null) {
                // A user failure reports version 0 and timestamp 0 along with the error, and no
                // ownership update is attempted.
                callback.invoke(0, 0, error)
                return@getValidBaaSUser
            }
            // The ownership error passes through with the numbers, which SubscriptionManager sets
            // to 0 and 0 when the server gave no version.
            ownershipRepository.updateOwnerships(user) { versionedTimestamp, ownershipError ->
                callback.invoke(versionedTimestamp.version, versionedTimestamp.timestamp, ownershipError)
            }
        }
    }
}
