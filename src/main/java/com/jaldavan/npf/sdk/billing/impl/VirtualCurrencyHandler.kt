package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyBundleApi
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.purchasereport.PurchaseReporter
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import kotlin.jvm.internal.Lambda

/**
 * 仮想通貨バンドル取得（課金マネージャを使う場合）
 */
internal class VirtualCurrencyHandler(
    private val helper: PurchaseReporter,
    private val context: Context,
    private val api: () -> VirtualCurrencyClient,
    private val billingManagerFactory: () -> GoogleBillingManager
) : VirtualCurrencyBundleApi {

  override external fun fetchVirtualCurrencyBundles(
      user: BaaSUser,
      callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit
  )

  /**
   * Combines the requested bundles with the SkuDetails results. details may be null or hold null
   * entries, yet the declared return is non-null, so both cases must yield a list.
   */
  private external fun a(
      requested: Map<String, VirtualCurrencyBundle>,
      details: List<SkuDetails?>?
  ): List<VirtualCurrencyBundle>

  private class BundleResultCallback(
      private val manager: GoogleBillingManager,
      private val callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit
  ) : Lambda<Unit>(2), (List<VirtualCurrencyBundle>?, NPFError?) -> Unit {
    external fun a(
        p1: List<VirtualCurrencyBundle>?,
        p2: NPFError?
    )

    override fun invoke(p1: List<VirtualCurrencyBundle>?, p2: NPFError?) {
      a(p1, p2)
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(460)
      }
    }
  }

  /**
   * Keeps the handler, the callback, the user and the manager. BundleListErrorCallback and
   * BundleDetailsCallback reach them only through their parent chain.
   */
  private class BundleFailureCallback(
      private val handler: VirtualCurrencyHandler,
      private val callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit,
      private val user: BaaSUser,
      private val manager: GoogleBillingManager
  ) : Lambda<Unit>(1), (NPFError?) -> Unit {
    external fun a(p1: NPFError?)

    override fun invoke(p1: NPFError?) {
      a(p1)
    }

    /**
     * Arity 2, unlike the parent's 1, because this callback takes a bundle list plus an error
     * rather than an error alone.
     */
    private class BundleListErrorCallback(private val parent: BundleFailureCallback) :
        Lambda<Unit>(2), (List<VirtualCurrencyBundle>?, NPFError?) -> Unit {
      external fun a(
          p1: List<VirtualCurrencyBundle>?,
          p2: NPFError?
      )

      override fun invoke(p1: List<VirtualCurrencyBundle>?, p2: NPFError?) {
        a(p1, p2)
      }

      /**
       * Carries the bundles map next to the incoming SkuDetails, the same two inputs the outer
       * private a takes.
       */
      private class BundleDetailsCallback(
          private val parent: BundleListErrorCallback,
          private val bundles: Map<String, VirtualCurrencyBundle>
      ) : Lambda<Unit>(2), (List<SkuDetails?>?, NPFError?) -> Unit {
        external fun a(
            p1: List<SkuDetails?>?,
            p2: NPFError?
        )

        override fun invoke(p1: List<SkuDetails?>?, p2: NPFError?) {
          a(p1, p2)
        }

        private companion object {
          init {
            NativeBridge.classes2ab0(92)
          }
        }
      }

      private companion object {
        init {
          NativeBridge.classes2ab0(518)
        }
      }
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(459)
      }
    }
  }

  private companion object {
    init {
      // Initializes only VirtualCurrencyHandler. The nested classes each run their own block on
      // first use.
      NativeBridge.classes2ab0(137)
    }
  }
}
