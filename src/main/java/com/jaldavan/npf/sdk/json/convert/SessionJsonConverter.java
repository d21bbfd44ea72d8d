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
     * Typed overload; a(Object) casts to SessionModel first, so any other type fails with
     * ClassCastException.
     */
    public native JSONObject a(SessionModel model);

    // Runs the typed conversion, then always throws a NullPointerException
    @Override
    public JSONObject a(Object value) {
        a((SessionModel) value);
        throw null;
    }

    @Override
    public native SessionModel a(JSONObject json) throws JSONException;
}
