package com.jaldavan.npf.sdk.purchasereport

import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager
import com.jaldavan.npf.sdk.subscription.SubscriptionProduct
import org.json.JSONObject

class PurchaseEventTracker(private val analytics: AnalyticsManager) {
    /**
     * a(purchase) and b(purchase) share one erased signature, so only the name tells them apart.
     */
    external fun a(purchase: Purchase): Boolean

    external fun a(product: SubscriptionProduct): Boolean

    /**
     * Kotlin callers get the null default; Java callers must pass all three arguments.
     */
    external fun a(key: String?, message: String?, error: NPFError? = null)

    external fun a(key: String?, error: NPFError?)

    external fun a(key: String?, ids: List<String>?, errors: Map<String, NPFError?>?)

    external fun a(purchases: List<Purchase>?): JSONObject

    external fun b(purchase: Purchase): Boolean

    companion object {
        private const val LOG_TAG = "e"

        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(682)
        }
    }
}
