package com.jaldavan.npf.sdk.purchasereport

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager

/**
 * Same shape as AnalyticsErrorReporter; only the number passed to NativeBridge differs.
 */
class AnalyticsFailureReporter(private val analytics: AnalyticsManager) {

    /** Reports an error event [key]: where it happened ([message]) and the error. */
    fun a(key: String?, message: String?, error: NPFError?) {
        reportEvent(analytics, key, PurchaseReporter.TYPE_ERROR, errorParams(message, error))
    }

    companion object {
        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(685)
        }
    }
}
