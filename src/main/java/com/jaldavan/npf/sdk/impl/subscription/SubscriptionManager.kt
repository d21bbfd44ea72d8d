package com.jaldavan.npf.sdk.impl.subscription

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.internal.util.c
import com.jaldavan.npf.sdk.subscription.SubscriptionController
import com.jaldavan.npf.sdk.subscription.SubscriptionService
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.a.d.a as BaaSAccountRepository
import com.jaldavan.npf.sdk.a.d.e as OwnershipRepository
import com.jaldavan.npf.sdk.a.d.f as ProductRepository
import com.jaldavan.npf.sdk.a.d.g as PurchaseRepository
import com.jaldavan.npf.sdk.a.d.h as ReplacementRepository
import com.jaldavan.npf.sdk.a.d.i as TransactionRepository
import com.jaldavan.npf.sdk.a.e.i as SubscriptionServiceImpl

/**
 * The repositories that the game's SubscriptionService runs on, and that service. Only their
 * members are here: their bodies come with subscriptions (J24).
 */
class SubscriptionManager : BaaSAccountRepository, OwnershipRepository, ProductRepository,
    PurchaseRepository, ReplacementRepository, TransactionRepository, SubscriptionController {

    val subscriptionService: SubscriptionService = SubscriptionServiceImpl(this, this, this, this, this, this)

    override fun <T> waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (List<T>, NPFError?) -> Unit) =
        TODO("subscriptions (J24)")

    override fun waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (NPFError?) -> Unit) =
        TODO("subscriptions (J24)")

    override fun getValidBaaSUser(callback: (BaaSUser, NPFError?) -> Unit) = TODO("subscriptions (J24)")

    override fun updateOwnerships(user: BaaSUser, callback: (VersionedTimestamp, NPFError?) -> Unit) =
        TODO("subscriptions (J24)")

    override fun getProducts(user: BaaSUser, handler: c) = TODO("subscriptions (J24)")

    override fun getPurchases(user: BaaSUser, handler: c) = TODO("subscriptions (J24)")

    override fun getGlobalPurchases(user: BaaSUser, handler: c) = TODO("subscriptions (J24)")

    override fun updatePurchases(user: BaaSUser, handler: c) = TODO("subscriptions (J24)")

    override fun purchase(user: BaaSUser, productId: String, callback: (PurchaseReceipt) -> Unit) =
        TODO("subscriptions (J24)")

    override fun checkPurchases(user: BaaSUser, handler: c) = TODO("subscriptions (J24)")

    override fun fetchPurchaseTransaction(user: BaaSUser, receipt: PurchaseReceipt, handler: c) =
        TODO("subscriptions (J24)")
}
