package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;

import org.json.JSONObject;

/**
 * Pairs the manager with the caller's NPFErrorCallback, so that a(response, error) has both when the
 * response arrives.
 */
class ResultCallbackAdapter implements BaseRequest.JsonResponseCallback {
    final NPFSDK.NPFErrorCallback callback;
    final AnalyticsManager manager;

    static {
        NativeBridge.classes2ab0(96);
    }

    ResultCallbackAdapter(AnalyticsManager analyticsManager, NPFSDK.NPFErrorCallback nPFErrorCallback) {
        this.manager = analyticsManager;
        this.callback = nPFErrorCallback;
    }

    @Override // com.jaldavan.npf.sdk.core.network.request.BaseRequest.JsonResponseCallback
    public void a(JSONObject jSONObject, NPFError nPFError) {
        callback.onComplete(nPFError);
    }
}
