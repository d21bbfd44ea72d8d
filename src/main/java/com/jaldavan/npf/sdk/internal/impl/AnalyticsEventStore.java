package com.jaldavan.npf.sdk.internal.impl;

import android.content.SharedPreferences;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class AnalyticsEventStore {
    private final NaIdClient registry = NaIdClient.Companion.getInstance();
    /**
     * Mode 0 is Context.MODE_PRIVATE. This initializer calls getContext(), so NaIdClient must
     * already hold a context when the store is built.
     */
    private SharedPreferences preferences = this.registry.getContext().getSharedPreferences("AnalyticsEvent", 0);

    static {
        NativeBridge.classes2ab0(582);
    }

    AnalyticsEventStore() {
    }

    /**
     * The stored events by id, each as its JSON text.
     */
    Map<String, ?> getEvents() {
        return preferences.getAll();
    }

    void removeEvents(Set<String> eventIds) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String id : eventIds) {
            editor.remove(id);
        }
        editor.commit();
    }

    /**
     * Keeps the event under its id; false when it has none or was not written.
     */
    boolean saveEvent(JSONObject event) {
        String id = event.optString("id", null);
        return id != null && preferences.edit().putString(id, event.toString()).commit();
    }
}
