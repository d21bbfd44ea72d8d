/*
 * Lists a user's subscription transactions from the device's store purchases. After a fresh
 * GoogleBillingManager connects, the chain checks that the subscriptions feature is supported,
 * queries SUBS purchases and turns each purchase into a SubscriptionTransaction. A failure at any
 * step is given to helper.a with the step's name and ends the chain with a null list. Every path
 * finishes through TransactionResultCallback, which ends the connection before calling the caller
 * back.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.subscription.SubscriptionTransaction
import com.jaldavan.npf.sdk.a.d.SubscriptionTransactionApi
import com.jaldavan.npf.sdk.internal.util.sku
import com.jaldavan.npf.sdk.user.BaaSUser
import kotlin.jvm.internal.Lambda

internal class TransactionHandler(
    private val helper: PurchaseEventTracker,
    private val context: Context,
    private val billingManagerFactory: () -> GoogleBillingManager
) : SubscriptionTransactionApi {
  override fun fetchSubscriptionTransactions(
      user: BaaSUser,
      callback: (List<SubscriptionTransaction>?, NPFError?) -> Unit
  )
  {
    // Whatever the factory returns is shared by every callback in this call's chain, so the
    // manager that connects is the one that is ended.
    val manager = billingManagerFactory()
    manager.startConnection(TransactionFailureCallback(this, TransactionResultCallback(manager, callback), manager))
  }

  private class TransactionResultCallback(
      private val manager: GoogleBillingManager,
      private val callback: (List<SubscriptionTransaction>?, NPFError?) -> Unit
  ) : Lambda<Unit>(2), (List<SubscriptionTransaction>?, NPFError?) -> Unit {
    fun a(
        p1: List<SubscriptionTransaction>?,
        p2: NPFError?
    )
    {
      manager.endConnection()
      callback(p1, p2)
    }

    // All handling is in a, and invoke only forwards to it.
    override fun invoke(p1: List<SubscriptionTransaction>?, p2: NPFError?) {
      a(p1, p2)
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(533)
      }
    }
  }

  private class TransactionFailureCallback(
      private val handler: TransactionHandler,
      private val callback: (List<SubscriptionTransaction>?, NPFError?) -> Unit,
      private val manager: GoogleBillingManager
  ) : Lambda<Unit>(1), (NPFError?) -> Unit {
    fun a(p1: NPFError?) {
      // A connection error is not retried here; it fails the request at once.
      if (p1 != null) {
        handler.helper.a("subscription_transactions", "billing connection", p1)
        callback(null, p1)
        return
      }
      // Purchases are only queried after the store confirms subscription support, so a device
      // without it gets the feature error rather than an empty list.
      manager.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS, TransactionErrorCallback(this))
    }

    override fun invoke(p1: NPFError?) {
      a(p1)
    }

    private class TransactionErrorCallback(private val parent: TransactionFailureCallback) :
        Lambda<Unit>(1), (NPFError?) -> Unit {
      fun a(p1: NPFError?) {
        if (p1 != null) {
          parent.handler.helper.a("subscription_transactions", "subscriptions feature", p1)
          parent.callback(null, p1)
          return
        }
        parent.manager.queryPurchases(BillingClient.SkuType.SUBS, TransactionsCallback(this))
      }

      override fun invoke(p1: NPFError?) {
        a(p1)
      }

      private class TransactionsCallback(private val parent: TransactionErrorCallback) :
          Lambda<Unit>(2), (List<Purchase?>?, NPFError?) -> Unit {
        fun a(
            p1: List<Purchase?>?,
            p2: NPFError?
        )
        {
          val callback = parent.parent.callback
          if (p2 != null) {
            parent.parent.handler.helper.a("subscription_transactions", "store purchases", p2)
            callback(null, p2)
            return
          }
          // Before the list is built, helper.a receives the order ids of every non-null purchase
          // together with an empty map.
          parent.parent.handler.helper.a("subscription_transactions", p1.orEmpty().filterNotNull().map { it.orderId }, emptyMap())
          // Null entries are dropped, and each remaining purchase becomes one transaction with its
          // order id, its sku and the fixed status "purchased". A null or empty store list yields
          // an empty list with no error. For example, purchases with order ids O1 and O2 give two
          // transactions, both "purchased".
          callback(p1.orEmpty().filterNotNull().map { SubscriptionTransaction(it.orderId, it.sku, "purchased") }, null)
        }

        override fun invoke(p1: List<Purchase?>?, p2: NPFError?) {
          a(p1, p2)
        }

        private companion object {
          init {
            NativeBridge.classes2ab0(254)
          }
        }
      }

      private companion object {
        init {
          NativeBridge.classes2ab0(334)
        }
      }
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(531)
      }
    }
  }

  private companion object {
    init {
      NativeBridge.classes2ab0(129)
    }
  }
}
