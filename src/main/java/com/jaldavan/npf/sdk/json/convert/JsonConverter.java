/*
 * Base for converters between a model type and org.json objects. Subclasses supply toJson and
 * fromJson for one value. The helpers apply these to each element of a List, of a JSONArray, or
 * each value of a keyed object. hasValue treats a key that holds JSON null the same as a missing
 * key.
 */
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
    public abstract JSONObject toJson(@Nullable T value);

    @Nullable
    public abstract T fromJson(@Nullable JSONObject json) throws JSONException;

    @NonNull
    public JSONArray toJsonArray(List<T> values) {
        JSONArray array = new JSONArray();
        for (T value : values) {
            // A null element gives null from toJson, and JSONArray.put stores it as an entry, so
            // output positions match the list.
            array.put(toJson(value));
        }
        return array;
    }

    @NonNull
    public List<T> fromJsonArray(JSONArray array) throws JSONException {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException for any element that is not an object, so one bad
            // element fails the whole list. An empty array gives an empty list.
            values.add(fromJson(array.getJSONObject(i)));
        }
        return values;
    }

    @NonNull
    public List<T> fromJsonValues(JSONObject json) throws JSONException {
        // One value for each key of the object, in the object's key order.
        List<T> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            // Every value must be an object. For example, {"a": {...}, "b": 3} throws at key b.
            values.add(fromJson(json.getJSONObject(keys.next())));
        }
        return values;
    }

    public static boolean hasValue(JSONObject json, String key) {
        // Example: for {"x": null}, has("x") is true but isNull("x") is also true, so hasValue is
        // false. A missing key gives false too.
        return json.has(key) && !json.isNull(key);
    }

    protected boolean hasValues(JSONObject json, String[] keys) {
        for (String key : keys) {
            if (!hasValue(json, key)) {
                return false;
            }
        }
        // An empty keys array passes, since no key can fail the check.
        return true;
    }
}
