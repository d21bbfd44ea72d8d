/*
 * Converts session settings to and from JSON. toJson delegates to the settings object's own
 * toJson. fromJson builds a new settings object and applies the JSON through update. A null input
 * on either side returns null.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.purchase.report.PurchaseReport;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexedJsonConverter extends JsonConverter<SessionConfig> {

    @SuppressWarnings("unused")
    private int version;

    static {
        NativeBridge.classes2ab0(167);
    }

    public IndexedJsonConverter(int version) {
        // The version passed in is only stored; neither conversion here reads it.
        this.version = version;
    }

    @Override
    public JSONObject toJson(SessionConfig s) {
        if (s == null) {
            return null;
        }
        return s.toJson();
    }

    @Override
    public SessionConfig fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // The settings in json go over a config that holds the declared defaults.
        SessionConfig config = new SessionConfig((PurchaseReport) null);
        config.update(json);
        return config;
    }
}
