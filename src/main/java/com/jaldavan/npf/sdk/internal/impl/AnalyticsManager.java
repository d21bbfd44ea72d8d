package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.json.convert.SessionJsonConverter;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.internal.model.SessionModel;
import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the event store, the uploader and the publisher. Every method except the constructor is
 * native, so the fields below change only through native code.
 */
public class AnalyticsManager {
    private static final String TAG = "d";
    private Timer timer;
    private final SessionJsonConverter converter;
    @NonNull
    private final NPFErrorFactory context;
    private AnalyticsEventStore eventStore;
    private Set<String> eventIds;
    private SessionModel session;
    private PubsubEventPublisher sessionStore;
    private final NaIdClient sdkStore = NaIdClient.Companion.getInstance();
    private AnalyticsEventUploader uploader;
    private int retryCount = 0;
    private Object reportLock = new Object();
    private Object sendLock = new Object();

    static {
        NativeBridge.classes2ab0(585);
    }

    public AnalyticsManager(@NonNull NPFErrorFactory errorFactory) {
        this.context = errorFactory;
        this.eventStore = new AnalyticsEventStore();
        this.uploader = new AnalyticsEventUploader();
        this.sessionStore = new PubsubEventPublisher();
        this.session = new SessionModel();
        this.converter = new SessionJsonConverter();
        // eventIds starts empty, and a HashSet keeps each id once however often it is added.
        this.eventIds = new HashSet<>();
        // init runs last, after every field is assigned, so nothing it reads from this object is
        // still null.
        init();
    }

    /**
     * JSONException is checked, so every Java caller must catch or declare it.
     */
    private native JSONObject buildEventJson(BaaSUser baaSUser, String name, String type, JSONObject params, JSONObject custom) throws JSONException;

    private native void clearEvents();

    private native void clearSession();

    private native boolean hasEvents();

    private native boolean hasSession();

    private native void init();

    private native void reportEvents();

    public native SessionModel getSession();

    public native boolean isRunning();

    @Nullable
    public native NPFError validate(String name, String type, JSONObject params, JSONObject custom);

    public native void start();

    public native void stop();

    native void flush();

    public native void report(NPFSDK.NPFErrorCallback callback);

    public native void setSession(SessionModel sessionModel);

    native void enqueue(Map<String, JSONObject> events);

    native void queueEvents(Map<String, JSONObject> sortedEvents);

    native void removeIds(Set<String> sentIds);

    native void saveEvents(Map<String, JSONObject> events);

    native void send(Map<String, ?> events, BaaSUser user);

    native void sendTo(AnalyticsUploadable uploader, Map<String, JSONObject> events, BaaSUser user);

    private native void scheduleReport();

    private native void scheduleUpload();

    private native void uploadEvents();

    native void uploadStored(Map<String, ?> events, BaaSUser user);
}
