package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements AnalyticsUploadable with no Java bodies: upload, sendEvents and storeEvents are
 * native, so the sending flag is read and written only from native code.
 */
public class AnalyticsEventUploader implements AnalyticsUploadable {
    private static final String TAG = "b";
    private final NaIdClient analytics = NaIdClient.Companion.getInstance();
    private boolean sending;

    // Registers the native implementations of this class.
    static {
        NativeBridge.classes2ab0(580);
    }

    private native void sendEvents(final Map<String, JSONObject> events);

    private native void storeEvents(Map<String, JSONObject> events);

    @Override // com.jaldavan.npf.sdk.internal.impl.AnalyticsUploadable
    public native boolean upload(Map<String, JSONObject> events, BaaSUser user);
}
