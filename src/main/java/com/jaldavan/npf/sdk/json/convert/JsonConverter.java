package com.jaldavan.npf.sdk.json.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConverter<T> {
    static {
        NativeBridge.classes2ab0(39);
    }

    @Nullable
    public abstract JSONObject a(@Nullable T value);

    @Nullable
    public abstract T a(@Nullable JSONObject json) throws JSONException;

    @NonNull
    public JSONArray a(List<T> values) {
        JSONArray array = new JSONArray();
        for (T value : values) {
            array.put(a(value));
        }
        return array;
    }

    @NonNull
    public List<T> a(JSONArray array) throws JSONException {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(a(array.getJSONObject(i)));
        }
        return values;
    }

    @NonNull
    public List<T> b(JSONObject json) throws JSONException {
        // One value for each key of the object, in the object's key order.
        List<T> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            values.add(a(json.getJSONObject(keys.next())));
        }
        return values;
    }

    public static boolean a(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key);
    }

    protected boolean a(JSONObject json, String[] keys) {
        for (String key : keys) {
            if (!a(json, key)) {
                return false;
            }
        }
        return true;
    }
}
