package com.jaldavan.npf.sdk.purchasereport

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager

/**
 * Same shape as AnalyticsFailureReporter; only the number passed to NativeBridge differs.
 */
class AnalyticsErrorReporter(private val analytics: AnalyticsManager) {

    external fun logError(key: String?, message: String?, error: NPFError?)

    companion object {
        init {
            // Native loader hook for this class
            NativeBridge.classes2ab0(681)
        }
    }
}
