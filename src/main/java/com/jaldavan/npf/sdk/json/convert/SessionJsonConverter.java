/*
 * Converts a session's id and start time to and from JSON. The Object overload reaches the typed
 * one by a cast to SessionModel.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.internal.model.SessionModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class SessionJsonConverter extends JsonConverter {

    static {
        NativeBridge.classes2ab0(37);
    }

    /**
     * Typed overload; toJson(Object) casts to SessionModel first, so any other type fails with
     * ClassCastException.
     */
    public JSONObject toJson(SessionModel model) {
        if (model == null) {
            return null;
        }
        return JSONUtil.create("sessionId", model.getSessionId(), "startedAt", model.getStartedAt());
    }

    @Override
    public JSONObject toJson(Object value) {
        return toJson((SessionModel) value);
    }

    @Override
    public SessionModel fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // Neither key is required. A missing sessionId gives null, and a missing or unreadable
        // startedAt gives 0 from optLong.
        return new SessionModel(json.optString("sessionId", null), json.optLong("startedAt"));
    }
}
