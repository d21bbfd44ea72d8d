/*
 * Fetches virtual currency bundles from the client supplied by the api factory without contacting
 * the store, so bundles come back as the server lists them.
 */
package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.core.NaIdClient
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyBundleApi
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * 仮想通貨バンドル取得（課金マネージャを使わない場合）
 */
internal class VirtualCurrencyStubHandler(private val api: () -> VirtualCurrencyClient) :
    VirtualCurrencyBundleApi {
  override fun fetchVirtualCurrencyBundles(
      user: BaaSUser,
      callback: (List<VirtualCurrencyBundle>?, NPFError?) -> Unit
  )
  {
    // The package name is read from the application held by NaIdClient.INSTANCE, and on error any
    // bundles are dropped to null.
    api().a(user, NaIdClient.INSTANCE.getClient().getApplication().packageName) { bundles: List<VirtualCurrencyBundle>?, error: NPFError? ->
      callback(if (error == null) bundles else null, error)
    }
  }

  private companion object {
    init {
      NativeBridge.classes2ab0(133)
    }
  }
}
