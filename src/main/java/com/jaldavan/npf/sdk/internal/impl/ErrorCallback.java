package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;

/**
 * NPFErrorCallback holding only the manager. All handling of the completed error happens in the
 * native onComplete.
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
    public native void onComplete(NPFError nPFError);
}
