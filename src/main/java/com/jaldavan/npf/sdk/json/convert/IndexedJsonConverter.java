package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexedJsonConverter extends JsonConverter<SessionConfig> {

    @SuppressWarnings("unused")
    private int version;

    static {
        NativeBridge.classes2ab0(167);
    }

    /**
     * No Java code here reads version, which is why its unused warning is suppressed.
     */
    public IndexedJsonConverter(int version) {
        this.version = version;
    }

    @Override
    public native JSONObject a(SessionConfig s);

    @Override
    public native SessionConfig a(JSONObject json) throws JSONException;
}
