/*
 * Verifies a one-time store purchase through chained asynchronous callbacks. A fresh
 * GoogleBillingManager connects, with one retry, and the store's INAPP purchases are searched for
 * the product. The match's token, original JSON and signature then go to the server for
 * verification. Nested callback classes reach the handler, caller callback, manager, user and
 * product id through their parent chain. Each outcome ends in PurchaseResultCallback, which ends
 * the connection before passing the receipt or error on, and each failure is also given to
 * helper.a with the failing step's name.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.d.PurchaseVerificationApi
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.user.BaaSUser
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * プロダクトの購入機能
 */
internal class ProductPurchaseHandler(
    private val helper: PurchaseEventTracker,
    private val context: Context,
    private val api: () -> SubscriptionApi,
    private val billingManagerFactory: () -> GoogleBillingManager,
    private val errorFactory: NPFErrorFactory
) : PurchaseVerificationApi {

  /**
   * Finds the store's purchase of productId and has the server verify it; a product that the
   * store holds no purchase of is not paid for.
   */
  override fun verifyPurchase(
      user: BaaSUser,
      productId: String,
      callback: (PurchaseReceipt?, NPFError?) -> Unit
  )
  {
    // The one manager from the factory is shared by every step, so the connection that is started
    // is the one that is later ended.
    val manager = billingManagerFactory()
    manager.startConnection(PurchaseFailureCallback(this, PurchaseResultCallback(manager, callback), manager, user, productId))
  }

  private class PurchaseResultCallback(
      private val manager: GoogleBillingManager,
      private val callback: (PurchaseReceipt?, NPFError?) -> Unit
  ) : Lambda<Unit>(2), (PurchaseReceipt?, NPFError?) -> Unit {
    fun a(
        p1: PurchaseReceipt?,
        p2: NPFError?
    )
    {
      // Runs for success and failure alike, so the connection is ended before the caller sees
      // either a receipt or an error.
      manager.endConnection()
      callback(p1, p2)
    }

    // invoke passes both arguments unchanged to a, where all handling happens.
    override fun invoke(p1: PurchaseReceipt?, p2: NPFError?) {
      a(p1, p2)
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(276)
      }
    }
  }

  private class PurchaseFailureCallback(
      private val handler: ProductPurchaseHandler,
      private val callback: (PurchaseReceipt?, NPFError?) -> Unit,
      private val manager: GoogleBillingManager,
      private val user: BaaSUser,
      private val purchaseId: String
  ) : Lambda<Unit>(1), (NPFError?) -> Unit {
    // A first connection that failed is tried once more.
    fun a(p1: NPFError?) {
      if (p1 == null) {
        // A first-time success invokes the next step directly with null, so the direct and retried
        // paths share the PurchaseErrorCallback code.
        PurchaseErrorCallback(this).invoke(null)
      } else {
        // The retry's result goes to PurchaseErrorCallback, which fails on a second error rather
        // than retrying again.
        manager.startConnection(PurchaseErrorCallback(this))
      }
    }

    override fun invoke(p1: NPFError?) {
      a(p1)
    }

    private class PurchaseErrorCallback(private val parent: PurchaseFailureCallback) :
        Lambda<Unit>(1), (NPFError?) -> Unit {
      fun a(p1: NPFError?) {
        if (p1 != null) {
          parent.handler.helper.a("purchase_verify", "billing connection", p1)
          parent.callback(null, p1)
          return
        }
        parent.manager.queryPurchases(BillingClient.SkuType.INAPP, PurchasesCallback(this))
      }

      override fun invoke(p1: NPFError?) {
        a(p1)
      }

      private class PurchasesCallback(private val parent: PurchaseErrorCallback) :
          Lambda<Unit>(2), (List<Purchase?>?, NPFError?) -> Unit {
        fun a(
            p1: List<Purchase?>?,
            p2: NPFError?
        )
        {
          val outer = parent.parent
          if (p2 != null) {
            outer.handler.helper.a("purchase_verify", "store purchases", p2)
            outer.callback(null, p2)
            return
          }
          // A null list counts as empty and null entries are skipped; the first purchase whose
          // skus hold the product id and for which helper.a returns true wins. With
          // [A(skus=[coin]), B(skus=[gem])] and productId gem, B is used if helper.a(B) is true.
          val purchase = p1.orEmpty().filterNotNull().firstOrNull { outer.purchaseId in it.skus && outer.handler.helper.a(it) }
          if (purchase == null) {
            // No match, from an empty list or a false helper.a, fails here with the errorFactory
            // result for 402, and the server is never asked.
            val unpaid = outer.handler.errorFactory.a(402, "No paid purchase of ${outer.purchaseId}.")
            outer.handler.helper.a("purchase_verify", "no paid purchase", unpaid)
            outer.callback(null, unpaid)
            return
          }
          val body = JSONObject().put("productId", outer.purchaseId).put("purchaseToken", purchase.purchaseToken)
              .put("originalJson", purchase.originalJson).put("signature", purchase.signature)
          // The server's receipt and error are forwarded unchanged; only a non-null error is also
          // given to helper.a.
          outer.handler.api().a(outer.user, VERIFY_PATH, outer.purchaseId, body) { receipt, error ->
            if (error != null) outer.handler.helper.a("purchase_verify", "server", error)
            outer.callback(receipt, error)
          }
        }

        override fun invoke(p1: List<Purchase?>?, p2: NPFError?) {
          a(p1, p2)
        }

        private companion object {
          init {
            NativeBridge.classes2ab0(532)
          }
        }
      }

      private companion object {
        init {
          NativeBridge.classes2ab0(101)
        }
      }
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(274)
      }
    }
  }

  private companion object {
    /** Where the game's server verifies a store purchase. */
    const val VERIFY_PATH = "/vc/verify"

    init {
      NativeBridge.classes2ab0(132)
    }
  }
}
