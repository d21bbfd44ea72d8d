package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the uploader and the event map it was built with, so that a(response, error) acts on that
 * same batch.
 */
class EventUploadCallback implements BaseRequest.JsonResponseCallback {
    final AnalyticsEventUploader uploader;
    final Map events;

    static {
        NativeBridge.classes2ab0(194);
    }

    EventUploadCallback(AnalyticsEventUploader analyticsEventUploader, Map map) {
        this.uploader = analyticsEventUploader;
        this.events = map;
    }

    @Override // com.jaldavan.npf.sdk.core.network.request.BaseRequest.JsonResponseCallback
    @SuppressWarnings("unchecked")
    public void a(JSONObject jSONObject, NPFError nPFError) {
        uploader.onSent(events, nPFError);
    }
}
