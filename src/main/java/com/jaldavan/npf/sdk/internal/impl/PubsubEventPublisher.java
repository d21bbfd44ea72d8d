package com.jaldavan.npf.sdk.internal.impl;

import com.google.api.services.pubsub.model.PubsubMessage;
import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.SessionModel;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Second AnalyticsUploadable, built on Google Cloud Pub/Sub types. batchSize, publishing and
 * retryCount start at the Java defaults 0, false and 0, and no Java code here changes them.
 */
public class PubsubEventPublisher implements AnalyticsUploadable {
    private static final String TAG = "f";
    private final NaIdClient analytics = NaIdClient.Companion.getInstance();
    private int batchSize;
    private boolean publishing;
    private int retryCount;

    static {
        NativeBridge.classes2ab0(589);
    }

    private native PubsubMessage[] buildMessages(Map<String, JSONObject> eventMap, String topic, SessionModel session);

    private static native String encodeBase64(byte[] input);

    private native void handleResult(Map<String, JSONObject> eventMap, int status, String message, SessionModel session);

    private native void onPublishError(int responseCode, String reason);

    private native void publishEvents(Map<String, JSONObject> events);

    @Override // com.jaldavan.npf.sdk.internal.impl.AnalyticsUploadable
    public native boolean upload(Map<String, JSONObject> events, BaaSUser user);
}
