package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.d.SubscriptionPurchaseApi
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.subscription.SubscriptionPurchase
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

/**
 * サブスクリプション機能
 */
internal class SubscriptionHandler(private val api: () -> SubscriptionApi) : SubscriptionPurchaseApi {

  /**
   * The three user-only queries share one callback shape, a nullable purchase list plus a nullable
   * error.
   */
  override fun fetchSubscriptionPurchases(
      user: BaaSUser,
      cb: (List<SubscriptionPurchase>?, NPFError?) -> Unit
  ) {
    api().a(user, "/subscriptions/purchases", cb)
  }

  override external fun fetchRestorableSubscriptionPurchases(
      user: BaaSUser,
      cb: (List<SubscriptionPurchase>?, NPFError?) -> Unit
  )

  override fun fetchSubscriptionHistory(
      user: BaaSUser,
      cb: (List<SubscriptionPurchase>?, NPFError?) -> Unit
  ) {
    api().c(user, "/subscriptions/purchases/global", cb)
  }

  /**
   * Takes a purchase id with its receipt, and the callback receives only a nullable error, with no
   * result value.
   */
  override external fun updateSubscriptionPurchase(
      user: BaaSUser,
      purchaseId: String,
      receipt: PurchaseReceipt?,
      callback: (NPFError?) -> Unit
  )

  external fun a(json: String): JSONObject

  private companion object {
    private const val TAG: String = "l"

    init {
      // Runs once, when this class is first initialized, so before any external method here can be
      // called.
      NativeBridge.classes2ab0(130)
    }
  }
}
