/*
 * Sends a product id for server verification without consulting the store: the request body holds
 * only productId, and the client's receipt or error reaches the callback untouched.
 */
package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt
import com.jaldavan.npf.sdk.a.d.PurchaseVerificationApi
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONObject

/**
 * プロダクトの購入機能（課金マネージャを使わない場合）
 */
internal class PurchaseWithoutBillingHandler(private val api: () -> SubscriptionApi, private val errorFactory: NPFErrorFactory) : PurchaseVerificationApi {
  override fun verifyPurchase(
      user: BaaSUser,
      productId: String,
      callback: (PurchaseReceipt?, NPFError?) -> Unit
  )
  {
    // The path is the same "/vc/verify" string as ProductPurchaseHandler's VERIFY_PATH, written
    // out here.
    api().a(user, "/vc/verify", productId, JSONObject().put("productId", productId), callback)
  }

  private companion object {
    init {
      NativeBridge.classes2ab0(128)
    }
  }
}
