/*
 * Gets a versioned timestamp for the user by passing the user, the ownerships path and a body
 * holding only an empty purchases array to api().a.
 */
package com.jaldavan.npf.sdk.billing.impl

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.a.d.VersionApi
import com.jaldavan.npf.sdk.user.BaaSUser
import org.json.JSONArray
import org.json.JSONObject

internal class SubscriptionStatusFetcher(
    private val api: () -> SubscriptionApi
) : VersionApi {
    companion object {
        init {
            NativeBridge.classes2ab0(125)
        }
    }

    override fun fetchVersion(user: BaaSUser, callback: (VersionedTimestamp?, NPFError?) -> Unit) {
        // The caller's callback is passed straight through, so its result and error arrive exactly
        // as api().a delivers them.
        api().a(user, "/subscriptions/ownerships", JSONObject().put("purchases", JSONArray()), callback)
    }
}
