package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.internal.util.Logger;

/**
 * NPFErrorCallback holding only the manager. All handling of the completed error happens in the
 * onComplete below, which logs a session report that failed.
 */
class ErrorCallback implements NPFSDK.NPFErrorCallback {
    final AnalyticsManager manager;

    static {
        NativeBridge.classes2ab0(97);
    }

    ErrorCallback(AnalyticsManager analyticsManager) {
        this.manager = analyticsManager;
    }

    @Override // com.jaldavan.npf.sdk.NPFSDK.NPFErrorCallback
    public void onComplete(NPFError nPFError) {
        if (nPFError != null) {
            Logger.warn("AnalyticsManager", "The session report failed: " + nPFError);
        }
    }
}
