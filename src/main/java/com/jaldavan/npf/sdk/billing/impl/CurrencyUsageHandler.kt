/*
 * Fetches a user's enabled flag through the VirtualCurrencyClient supplied by the api factory and
 * passes the client's result on to the caller's callback.
 */
package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.EnabledFlag
import com.jaldavan.npf.sdk.a.d.FlagApi
import com.jaldavan.npf.sdk.service.api.VirtualCurrencyClient
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * フラグ状態取得
 */
internal class CurrencyUsageHandler(private val api: () -> VirtualCurrencyClient) : FlagApi {
  override fun fetchFlag(
      user: BaaSUser,
      callback: (EnabledFlag?, NPFError?) -> Unit
  )
  {
    // On error the flag is replaced by null, so at most one of flag and error reaches the caller
    // non-null.
    api().b(user) { flag: EnabledFlag?, error: NPFError? -> callback(if (error == null) flag else null, error) }
  }

  private companion object {
    init {
      NativeBridge.classes2ab0(134)
    }
  }
}
