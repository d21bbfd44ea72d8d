package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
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

  override external fun verifyPurchase(
      user: BaaSUser,
      productId: String,
      callback: (PurchaseReceipt?, NPFError?) -> Unit
  )

  /**
   * Lambda arity 2 matches the two parameters of invoke, so keep them in step. This wraps the
   * caller's callback together with a billing manager.
   */
  private class PurchaseResultCallback(
      private val manager: GoogleBillingManager,
      private val callback: (PurchaseReceipt?, NPFError?) -> Unit
  ) : Lambda<Unit>(2), (PurchaseReceipt?, NPFError?) -> Unit {
    external fun a(
        p1: PurchaseReceipt?,
        p2: NPFError?
    )

    // invoke passes both arguments unchanged to the external a, where all handling happens.
    override fun invoke(p1: PurchaseReceipt?, p2: NPFError?) {
      a(p1, p2)
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(276)
      }
    }
  }

  /**
   * Holds the handler, the caller's callback, the manager, the user and the purchaseId. The nested
   * callbacks keep only a parent reference and reach these through it.
   */
  private class PurchaseFailureCallback(
      private val handler: ProductPurchaseHandler,
      private val callback: (PurchaseReceipt?, NPFError?) -> Unit,
      private val manager: GoogleBillingManager,
      private val user: BaaSUser,
      private val purchaseId: String
  ) : Lambda<Unit>(1), (NPFError?) -> Unit {
    external fun a(p1: NPFError?)

    override fun invoke(p1: NPFError?) {
      a(p1)
    }

    private class PurchaseErrorCallback(private val parent: PurchaseFailureCallback) :
        Lambda<Unit>(1), (NPFError?) -> Unit {
      external fun a(p1: NPFError?)

      override fun invoke(p1: NPFError?) {
        a(p1)
      }

      /**
       * Both the list and its elements are nullable, so a must accept a null list and null
       * entries.
       */
      private class PurchasesCallback(private val parent: PurchaseErrorCallback) :
          Lambda<Unit>(2), (List<Purchase?>?, NPFError?) -> Unit {
        external fun a(
            p1: List<Purchase?>?,
            p2: NPFError?
        )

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
    init {
      // Initializes only ProductPurchaseHandler itself. Each nested class runs its own block on
      // its own first use.
      NativeBridge.classes2ab0(132)
    }
  }
}
