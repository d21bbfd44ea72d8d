package com.jaldavan.npf.sdk.purchasereport

import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager
import com.jaldavan.npf.sdk.internal.util.Logger
import org.json.JSONArray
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
    private fun b(
        key: String?,
        message: String?,
        ids: List<String?>?,
        errors: Map<String, NPFError?>?
    ) {
        val params = errorParams(message, null)
        params.put("ids", JSONArray(ids.orEmpty()))
        val failed = JSONObject()
        errors?.forEach { (id, error) -> failed.put(id, errorParams(null, error)) }
        params.put("errors", failed)
        reportEvent(analytics, key, TYPE_PURCHASE, params)
    }

    /**
     * Reports the purchases that went through and the errors by key under [key]; returns the
     * event's params.
     */
    fun a(
        key: String?,
        message: String?,
        successList: List<Purchase>?,
        errorListMap: Map<String?, JSONObject?>?
    ): JSONObject {
        val params = JSONObject()
        params.put("message", message ?: "")
        params.put("purchases", JSONArray(successList.orEmpty().map { purchaseParams(it) }))
        val errors = JSONObject()
        errorListMap?.forEach { (errorKey, error) -> if (errorKey != null) errors.put(errorKey, error ?: JSONObject.NULL) }
        params.put("errors", errors)
        reportEvent(analytics, key, TYPE_PURCHASE, params)
        return params
    }

    /**
     * Reports the billing error that [errorKey] names and returns it; null for a key it does not
     * know.
     */
    fun a(errorKey: String?): NPFError? {
        val error = when (errorKey) {
            "billing_unavailable" -> errorFactory.billingUnavailable()
            "purchase_not_paid" -> errorFactory.p()
            "item_already_owned" -> errorFactory.itemAlreadyOwned()
            "item_not_owned" -> errorFactory.itemNotOwned()
            "product_details_missing" -> errorFactory.productDetailsMissing()
            "invalid_code" -> errorFactory.invalidCode()
            else -> return null
        }
        a(errorKey, null, error)
        return error
    }

    /** Reports an error event [key]: where it happened ([message]) and the error. */
    fun a(key: String?, message: String?, error: NPFError? = null) {
        reportEvent(analytics, key, TYPE_ERROR, errorParams(message, error))
    }

    /** Reports the ids that [key] handled, with the errors of those that failed. */
    @Suppress("UNCHECKED_CAST")
    fun a(key: String?, ids: List<String?>?, errors: Map<String?, NPFError?>?) {
        b(key, "handled", ids, errors?.filterKeys { it != null } as Map<String, NPFError?>?)
    }

    /**
     * Erases to the same parameters as a(key, ids, errors) above, hence the different name.
     * Reports the ids that [key] failed on, with their errors.
     */
    @Suppress("UNCHECKED_CAST")
    fun b(key: String?, ids: List<String?>?, errors: Map<String?, NPFError?>?) {
        b(key, "failed", ids, errors?.filterKeys { it != null } as Map<String, NPFError?>?)
    }

    /** True when the purchase carries what the SDK needs, its signature included. */
    fun a(purchase: Purchase?): Boolean = a(purchase, true)

    /**
     * True when the purchase carries its order, product and token, and, with
     * [runExternalChecks], the store's signature; otherwise reports "purchase_invalid".
     */
    fun a(purchase: Purchase?, runExternalChecks: Boolean): Boolean {
        val json = purchase?.let { JSONObject(it.originalJson) }
        val missing = JSONArray()
        if (json == null || json.optString("orderId").isEmpty()) missing.put("orderId")
        if (purchase == null || purchase.skus.isEmpty()) missing.put("productId")
        if (json == null || json.optString("purchaseToken").isEmpty()) missing.put("purchaseToken")
        if (runExternalChecks && purchase?.signature.isNullOrEmpty()) missing.put("signature")
        if (missing.length() == 0) {
            return true
        }
        val params = if (purchase != null) purchaseParams(purchase) else JSONObject()
        reportEvent(analytics, "purchase_invalid", TYPE_ERROR, params.put("missing", missing))
        return false
    }

    /** Reports a completed purchase; true when the event was kept. */
    fun b(purchase: Purchase?): Boolean = reportPurchase(analytics, "purchase_completed", purchase)

    /** Reports a consumed purchase; true when the event was kept. */
    fun c(purchase: Purchase?): Boolean = reportPurchase(analytics, "purchase_consumed", purchase)

    /** Reports a restored purchase; true when the event was kept. */
    fun d(purchase: Purchase?): Boolean = reportPurchase(analytics, "purchase_restored", purchase)

    companion object {
        private const val LOG_TAG = "f"
        internal const val TYPE_PURCHASE = "purchase"
        internal const val TYPE_ERROR = "error"

        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(568)
        }
    }
}

/** The params of an error event: where it happened, and the error's kind, code and message. */
internal fun errorParams(message: String?, error: NPFError?): JSONObject {
    val params = JSONObject()
    params.put("message", message ?: "")
    if (error != null) {
        params.put("errorType", error.errorType.name)
        params.put("errorCode", error.errorCode)
        params.put("errorMessage", error.externalMessage ?: "")
    }
    return params
}

/** A purchase in an event: its order and products; its token and signature stay out. */
internal fun purchaseParams(purchase: Purchase): JSONObject {
    val params = JSONObject()
    params.put("orderId", JSONObject(purchase.originalJson).optString("orderId"))
    params.put("productIds", JSONArray(purchase.skus))
    return params
}

/** Reports a purchase event; false when there is no purchase or the event was refused. */
internal fun reportPurchase(analytics: AnalyticsManager, name: String, purchase: Purchase?): Boolean =
    purchase != null && reportEvent(analytics, name, PurchaseReporter.TYPE_PURCHASE, purchaseParams(purchase))

/** Hands the event to the manager; a refused event is logged, and false. */
internal fun reportEvent(analytics: AnalyticsManager, name: String?, type: String, params: JSONObject): Boolean {
    val error = analytics.report(name, type, params, null)
    if (error != null) {
        Logger.warn("PurchaseReporter", "Event $name not reported: ${error.externalMessage}")
    }
    return error == null
}
