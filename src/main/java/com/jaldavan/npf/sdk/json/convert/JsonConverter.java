package com.jaldavan.npf.sdk.json.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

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
    public native JSONArray a(List<T> values);

    @NonNull
    public native List<T> a(JSONArray array) throws JSONException;

    @NonNull
    public native List<T> b(JSONObject json) throws JSONException;

    public static native boolean a(JSONObject json, String key);

    protected native boolean a(JSONObject json, String[] keys);
}
