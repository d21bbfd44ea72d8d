package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class NintendoAccountJsonConverter extends JsonConverter {

    private final MiiJsonConverter miiConverter = new MiiJsonConverter();

    static {
        NativeBridge.classes2ab0(174);
    }

    /**
     * Typed overload; a(Object) casts to NintendoAccount first, so a wrong type fails with
     * ClassCastException before any conversion.
     */
    public native JSONObject a(NintendoAccount account);

    @Override
    public JSONObject a(Object value) {
        return a((NintendoAccount) value);
    }

    @Override
    public native NintendoAccount a(JSONObject jsonRoot) throws JSONException;

    public native NintendoAccount b(JSONObject json, String key) throws JSONException;
}
