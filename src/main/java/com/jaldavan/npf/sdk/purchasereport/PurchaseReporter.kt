package com.jaldavan.npf.sdk.purchasereport

import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager
import org.json.JSONObject

open class PurchaseReporter(private val analytics: AnalyticsManager) {

    /**
     * Created per instance, unlike VirtualCurrencyClient, which takes its factory through the
     * constructor.
     */
    private val errorFactory = NPFErrorFactory()

    /**
     * Erases like the public a(key, message, list, map) that returns JSONObject; Kotlin forbids
     * overloads differing only in return type.
     */
    private external fun b(
        key: String?,
        message: String?,
        ids: List<String?>?,
        errors: Map<String, NPFError?>?
    )

    external fun a(
        key: String?,
        message: String?,
        successList: List<Purchase>?,
        errorListMap: Map<String?, JSONObject?>?
    ): JSONObject

    external fun a(errorKey: String?): NPFError?

    external fun a(key: String?, message: String?, error: NPFError? = null)

    external fun a(key: String?, ids: List<String?>?, errors: Map<String?, NPFError?>?)

    /**
     * Erases to the same parameters as a(key, ids, errors) above, hence the different name.
     */
    external fun b(key: String?, ids: List<String?>?, errors: Map<String?, NPFError?>?)

    external fun a(purchase: Purchase?): Boolean

    external fun a(purchase: Purchase?, runExternalChecks: Boolean): Boolean

    external fun b(purchase: Purchase?): Boolean

    external fun c(purchase: Purchase?): Boolean

    external fun d(purchase: Purchase?): Boolean

    companion object {
        private const val LOG_TAG = "f"

        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(568)
        }
    }
}
