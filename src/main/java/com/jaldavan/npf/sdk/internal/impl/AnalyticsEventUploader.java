package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.core.network.client.BaseApiClient;
import com.jaldavan.npf.sdk.internal.util.Logger;
import com.jaldavan.npf.sdk.json.convert.JSONUtil;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AnalyticsUploadable: upload posts the events to the game's services; the sending flag
 * is set while a post is under way.
 */
public class AnalyticsEventUploader implements AnalyticsUploadable {
    private static final String TAG = "b";
    private final NaIdClient registry = NaIdClient.Companion.getInstance();
    private boolean sending;
    /** The user of the batch being sent, for the publish that follows. */
    private BaaSUser user;

    // Registers the native implementations of this class.
    static {
        NativeBridge.classes2ab0(580);
    }

    private void sendEvents(final Map<String, JSONObject> events) {
        JSONObject body = JSONUtil.create("events", new JSONArray(events.values()));
        new Client(new NPFErrorFactory()).post("/analytics/events", user, body, new EventUploadCallback(this, events));
    }

    private native void storeEvents(Map<String, JSONObject> events);

    /**
     * Sends the batch to the game's services; false while another batch is on its way.
     */
    @Override // com.jaldavan.npf.sdk.internal.impl.AnalyticsUploadable
    public boolean upload(Map<String, JSONObject> events, BaaSUser user) {
        synchronized (this) {
            if (sending) {
                return false;
            }
            sending = true;
        }
        this.user = user;
        sendEvents(events);
        return true;
    }

    /**
     * The game's services answered the batch: taken, it is published on; failed, it waits for the
     * next round.
     */
    void onSent(Map<String, JSONObject> events, NPFError error) {
        BaaSUser sentFor = user;
        synchronized (this) {
            sending = false;
        }
        if (error != null) {
            Logger.warn(TAG, "Analytics upload failed: " + error);
            registry.getAnalyticsManager().queueEvents(events);
        } else {
            registry.getAnalyticsManager().send(events, sentFor);
        }
    }

    /** A round on the schedule: the manager hands over what its store holds. */
    void uploadStored() {
        registry.getAnalyticsManager().flush();
    }

    /**
     * Requests to the game's services for the analytics classes.
     */
    static final class Client extends BaseApiClient {
        Client(NPFErrorFactory errorFactory) {
            super(errorFactory);
        }

        void post(String path, BaaSUser user, JSONObject body, BaseRequest.JsonResponseCallback callback) {
            request("POST", url(path), headers(user), body.toString(), callback);
        }
    }
}
