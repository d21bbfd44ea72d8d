package com.jaldavan.npf.sdk.internal.impl;

import android.util.Base64;

import com.google.api.services.pubsub.model.PubsubMessage;
import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.model.SessionModel;
import com.jaldavan.npf.sdk.internal.util.Logger;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Second AnalyticsUploadable, built on Google Cloud Pub/Sub types. batchSize, publishing and
 * retryCount start at the Java defaults 0, false and 0; upload and handleResult change the last two.
 */
public class PubsubEventPublisher implements AnalyticsUploadable {
    private static final String TAG = "f";
    private final NaIdClient registry = NaIdClient.Companion.getInstance();
    private int batchSize;
    private boolean publishing;
    private int retryCount;

    static {
        NativeBridge.classes2ab0(589);
    }

    /**
     * One message per event: its JSON as the data, its id and session as attributes.
     */
    PubsubMessage[] buildMessages(Map<String, JSONObject> eventMap, String topic, SessionModel session) {
        PubsubMessage[] messages = new PubsubMessage[eventMap.size()];
        int i = 0;
        for (Map.Entry<String, JSONObject> event : eventMap.entrySet()) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("eventId", event.getKey());
            if (session != null && session.getSessionId() != null) {
                attributes.put("sessionId", session.getSessionId());
            }
            messages[i++] = new PubsubMessage()
                    .setData(encodeBase64(event.getValue().toString().getBytes(StandardCharsets.UTF_8)))
                    .setAttributes(attributes);
        }
        return messages;
    }

    private static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * Published events leave the store; the others wait there for the next round.
     */
    void handleResult(Map<String, JSONObject> eventMap, int status, String message, SessionModel session) {
        synchronized (this) {
            publishing = false;
        }
        if (status >= 200 && status < 300) {
            retryCount = 0;
            registry.getAnalyticsManager().removeIds(eventMap.keySet());
        } else {
            onPublishError(status, message);
            registry.getAnalyticsManager().queueEvents(eventMap);
        }
    }

    private void onPublishError(int responseCode, String reason) {
        retryCount++;
        Logger.warn(TAG, "Publish failed (" + responseCode + ", " + reason + "), " + retryCount + " in a row");
    }

    private void publishEvents(Map<String, JSONObject> events) {
        SessionConfig config = registry.getSessionConfig();
        new PublishTask(this, registry.getAnalyticsManager().getSession(), events,
                "projects/" + config.getPubsubProject() + "/topics/" + config.getPubsubTopic()).execute();
    }

    /**
     * Publishes the batch to the topic of the settings; false while another batch is on its way,
     * or when the settings name no Pub/Sub server.
     */
    @Override // com.jaldavan.npf.sdk.internal.impl.AnalyticsUploadable
    public boolean upload(Map<String, JSONObject> events, BaaSUser user) {
        synchronized (this) {
            if (publishing || registry.getSessionConfig().getPubsubRootUrl() == null) {
                return false;
            }
            publishing = true;
        }
        publishEvents(events);
        return true;
    }
}
