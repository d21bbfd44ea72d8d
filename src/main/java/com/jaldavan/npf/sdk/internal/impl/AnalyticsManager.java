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

import com.jaldavan.npf.sdk.internal.util.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the event store, the uploader and the publisher.
 */
public class AnalyticsManager {
    private static final String TAG = "d";
    private Timer timer;
    private final SessionJsonConverter converter;
    @NonNull
    private final NPFErrorFactory errorFactory;
    private AnalyticsEventStore eventStore;
    private Set<String> eventIds;
    private SessionModel session;
    private PubsubEventPublisher sessionStore;
    private final NaIdClient registry = NaIdClient.Companion.getInstance();
    private AnalyticsEventUploader uploader;
    private int retryCount = 0;
    private Object reportLock = new Object();
    private Object sendLock = new Object();
    /** How often a running manager reports its session and sends its stored events. */
    private static final long REPORT_PERIOD_MILLIS = 60 * 1000;
    private static final long UPLOAD_PERIOD_MILLIS = 30 * 1000;
    /** Event names and types: a letter, then letters, digits or underscores, 64 at most. */
    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,63}");
    private ReportTimerTask reportTask;
    private UploadTimerTask uploadTask;

    static {
        NativeBridge.classes2ab0(585);
    }

    public AnalyticsManager(@NonNull NPFErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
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
    private JSONObject buildEventJson(BaaSUser baaSUser, String name, String type, JSONObject params, JSONObject custom) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject event = new JSONObject();
        // The time leads the id, so the ids of a round sort oldest first.
        event.put("id", now + "-" + UUID.randomUUID());
        event.put("name", name);
        event.put("type", type);
        event.put("time", now);
        event.put("userId", baaSUser != null ? baaSUser.getUserID() : "");
        event.put("session", converter.toJson(session));
        event.put("params", params != null ? params : new JSONObject());
        event.put("custom", custom != null ? custom : new JSONObject());
        return event;
    }

    private native void clearEvents();

    private void clearSession() {
        session = new SessionModel();
    }

    private native boolean hasEvents();

    private boolean hasSession() {
        return session.getSessionId() != null;
    }

    private void init() {
        // One daemon thread runs the schedules of every start; stop cancels the tasks, not the timer.
        timer = new Timer("AnalyticsManager", true);
    }

    void reportEvents() {
        report(new ErrorCallback(this));
    }

    public SessionModel getSession() {
        return session;
    }

    public boolean isRunning() {
        return reportTask != null;
    }

    /**
     * Null when the event may be reported: name and type are plain names; params and custom are
     * optional.
     */
    @Nullable
    public NPFError validate(String name, String type, JSONObject params, JSONObject custom) {
        if (name == null || !NAME.matcher(name).matches()) {
            return errorFactory.invalidArgument("Invalid event name: " + name);
        }
        if (type == null || !NAME.matcher(type).matches()) {
            return errorFactory.invalidArgument("Invalid event type: " + type);
        }
        return null;
    }

    /**
     * Validates the event and keeps it in the store until a round sends it; the error, or null.
     */
    @Nullable
    public NPFError report(String name, String type, JSONObject params, JSONObject custom) {
        NPFError error = validate(name, type, params, custom);
        if (error != null) {
            return error;
        }
        try {
            JSONObject event = buildEventJson(currentUser(), name, type, params, custom);
            saveEvents(Collections.singletonMap(event.getString("id"), event));
        } catch (JSONException e) {
            return errorFactory.unreadableAnswer(e);
        }
        return null;
    }

    /**
     * Starts a session and the schedules: its report, and the rounds that send stored events.
     */
    public void start() {
        synchronized (reportLock) {
            if (isRunning()) {
                return;
            }
            setSession(new SessionModel(UUID.randomUUID().toString(), System.currentTimeMillis()));
            scheduleReport();
            scheduleUpload();
        }
    }

    /**
     * Cancels the schedules, sends what is stored and ends the session.
     */
    public void stop() {
        synchronized (reportLock) {
            if (!isRunning()) {
                return;
            }
            reportTask.cancel();
            uploadTask.cancel();
            reportTask = null;
            uploadTask = null;
            flush();
            clearSession();
        }
    }

    /**
     * One round now: the stored events that no round is sending go to the game's services.
     */
    void flush() {
        uploadStored(eventStore.getEvents(), currentUser());
    }

    /**
     * Tells the game's services of the session; the callback hears the error, or null.
     */
    public void report(NPFSDK.NPFErrorCallback callback) {
        if (!hasSession()) {
            callback.onComplete(errorFactory.notInitialized());
            return;
        }
        new AnalyticsEventUploader.Client(errorFactory).post("/analytics/sessions", currentUser(),
                converter.toJson(session), new ResultCallbackAdapter(this, callback));
    }

    public void setSession(SessionModel sessionModel) {
        session = sessionModel != null ? sessionModel : new SessionModel();
    }

    native void enqueue(Map<String, JSONObject> events);

    /**
     * Puts events that a round failed to send back in the queue: they stay stored for the next.
     */
    void queueEvents(Map<String, JSONObject> sortedEvents) {
        synchronized (sendLock) {
            eventIds.removeAll(sortedEvents.keySet());
        }
    }

    /**
     * Drops events that reached every destination.
     */
    void removeIds(Set<String> sentIds) {
        synchronized (sendLock) {
            eventStore.removeEvents(sentIds);
            eventIds.removeAll(sentIds);
        }
    }

    void saveEvents(Map<String, JSONObject> events) {
        for (JSONObject event : events.values()) {
            eventStore.saveEvent(event);
        }
    }

    /**
     * The game's services took these events: publish them on.
     */
    @SuppressWarnings("unchecked")
    void send(Map<String, ?> events, BaaSUser user) {
        sendTo(sessionStore, (Map<String, JSONObject>) events, user);
    }

    void sendTo(AnalyticsUploadable uploader, Map<String, JSONObject> events, BaaSUser user) {
        if (!uploader.upload(events, user)) {
            queueEvents(events);
        }
    }

    private void scheduleReport() {
        reportTask = new ReportTimerTask(this);
        timer.schedule(reportTask, 0, REPORT_PERIOD_MILLIS);
    }

    private void scheduleUpload() {
        uploadTask = new UploadTimerTask(uploader);
        timer.schedule(uploadTask, UPLOAD_PERIOD_MILLIS, UPLOAD_PERIOD_MILLIS);
    }

    private native void uploadEvents();

    /**
     * Sends the stored events (id to JSON text) that no round is sending yet, oldest first.
     */
    void uploadStored(Map<String, ?> events, BaaSUser user) {
        Map<String, JSONObject> batch = new TreeMap<>();
        synchronized (sendLock) {
            for (Map.Entry<String, ?> entry : events.entrySet()) {
                if (eventIds.contains(entry.getKey())) {
                    continue;
                }
                try {
                    batch.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
                } catch (JSONException e) {
                    Logger.error(TAG, "Dropping an unreadable event " + entry.getKey(), e);
                    eventStore.removeEvents(Collections.singleton(entry.getKey()));
                }
            }
            eventIds.addAll(batch.keySet());
        }
        if (!batch.isEmpty()) {
            sendTo(uploader, batch, user);
        }
    }

    /**
     * The SDK's user, whose token the requests carry.
     */
    private BaaSUser currentUser() {
        return ((ServiceRegistry) registry).getUserSession().getUser();
    }
}
