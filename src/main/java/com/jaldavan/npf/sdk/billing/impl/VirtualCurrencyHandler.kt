/*
 * Builds the list of virtual currency bundles a user can buy by joining the server's bundle list
 * with the store's SKU details. A fresh GoogleBillingManager connects first. The client from the
 * api factory is then asked for bundles for the app's package name, their skus are queried as
 * INAPP details, and the private function a merges the two. Each step is a nested callback
 * reaching the handler, caller callback, user and manager through its parent. Every path ends in
 * BundleResultCallback, which ends the connection before calling the caller.
 */
package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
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

  override fun fetchVirtualCurrencyBundles(
      user: BaaSUser,
      callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit
  )
  {
    val manager = billingManagerFactory()
    manager.startConnection(BundleFailureCallback(this, BundleResultCallback(manager, callback), user, manager))
  }

  /**
   * Combines the requested bundles with the SkuDetails results. details may be null or hold null
   * entries, yet the declared return is non-null, so both cases must yield a list.
   * A bundle that the store has no details for cannot be bought and is left out; the others take
   * the store's title, description and price.
   */
  private fun a(
      requested: Map<String, VirtualCurrencyBundle>,
      details: List<SkuDetails?>?
  ): List<VirtualCurrencyBundle>
  {
    // Results follow the order of details, not of requested, and a sku listed twice in details
    // gives its bundle twice.
    return details.orEmpty().filterNotNull().mapNotNull { sku ->
      requested[sku.sku]?.copy(title = sku.title, description = sku.description, price = sku.price)
    }
  }

  private class BundleResultCallback(
      private val manager: GoogleBillingManager,
      private val callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit
  ) : Lambda<Unit>(2), (List<VirtualCurrencyBundle>?, NPFError?) -> Unit {
    fun a(
        p1: List<VirtualCurrencyBundle>?,
        p2: NPFError?
    )
    {
      manager.endConnection()
      callback(p1, p2)
    }

    override fun invoke(p1: List<VirtualCurrencyBundle>?, p2: NPFError?) {
      a(p1, p2)
    }

    private companion object {
      init {
        NativeBridge.classes2ab0(460)
      }
    }
  }

  private class BundleFailureCallback(
      private val handler: VirtualCurrencyHandler,
      private val callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit,
      private val user: BaaSUser,
      private val manager: GoogleBillingManager
  ) : Lambda<Unit>(1), (NPFError?) -> Unit {
    fun a(p1: NPFError?) {
      if (p1 != null) {
        handler.helper.a("vc_bundles", "billing connection", p1)
        callback(null, p1)
        return
      }
      handler.api().a(user, handler.context.packageName, BundleListErrorCallback(this))
    }

    override fun invoke(p1: NPFError?) {
      a(p1)
    }

    private class BundleListErrorCallback(private val parent: BundleFailureCallback) :
        Lambda<Unit>(2), (List<VirtualCurrencyBundle>?, NPFError?) -> Unit {
      fun a(
          p1: List<VirtualCurrencyBundle>?,
          p2: NPFError?
      )
      {
        // A null list with no error also stops here, so the caller then gets null for both list
        // and error.
        if (p2 != null || p1 == null) {
          parent.handler.helper.a("vc_bundles", "bundle list", p2)
          parent.callback(null, p2)
          return
        }
        // Bundles are keyed by sku; if two share a sku, associateBy keeps the last one, and only
        // these keys are sent to the store query.
        val bundles = p1.associateBy { it.sku }
        parent.manager.querySkuDetails(BillingClient.SkuType.INAPP, bundles.keys.toList(),
            BundleDetailsCallback(this, bundles))
      }

      override fun invoke(p1: List<VirtualCurrencyBundle>?, p2: NPFError?) {
        a(p1, p2)
      }

      private class BundleDetailsCallback(
          private val parent: BundleListErrorCallback,
          private val bundles: Map<String, VirtualCurrencyBundle>
      ) : Lambda<Unit>(2), (List<SkuDetails?>?, NPFError?) -> Unit {
        fun a(
            p1: List<SkuDetails?>?,
            p2: NPFError?
        )
        {
          val outer = parent.parent
          // Passes every requested sku, then the skus the store returned no details for, each
          // mapped to p2, so on success those values are null. For example, keys [gem_100,
          // gem_500] with details only for gem_100 map gem_500 to null, while a failed query with
          // no details maps both keys to its error.
          outer.handler.helper.a("vc_bundles", bundles.keys.toList(), (bundles.keys - p1.orEmpty().mapNotNull { it?.sku }).associateWith<String?, NPFError?> { p2 })
          // The merged list is built only when p2 is null; otherwise the caller gets null and the
          // store's error.
          outer.callback(if (p2 == null) outer.handler.a(bundles, p1) else null, p2)
        }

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
      NativeBridge.classes2ab0(137)
    }
  }
}
