/*
 * Converts Mii objects to and from JSON, carrying the two byte arrays as Base64 text with no line
 * breaks. fromJson returns the private MiiImpl subclass, filled from seven keys. The account and
 * other-user converters reuse this class for their nested mii field.
 */
package com.jaldavan.npf.sdk.json.convert;

import android.util.Base64;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.Mii;

import org.json.JSONException;
import org.json.JSONObject;

public class MiiJsonConverter extends JsonConverter {

    static {
        NativeBridge.classes2ab0(170);
    }

    /**
     * Typed overload reached from toJson(Object) after a cast to Mii.
     */
    public JSONObject toJson(Mii mii) {
        if (mii == null) {
            return null;
        }
        // The two byte arrays travel as Base64 text.
        return JSONUtil.create(
                "name", mii.getName(),
                "imageUrl", mii.getImageUrl(),
                "data", mii.getData() == null ? null : Base64.encodeToString(mii.getData(), Base64.NO_WRAP),
                "imageData", mii.getImageData() == null ? null : Base64.encodeToString(mii.getImageData(), Base64.NO_WRAP),
                "imageType", mii.getImageType(),
                "creatorAccountId", mii.getCreatorAccountId(),
                "creatorMiiName", mii.getCreatorMiiName());
    }

    @Override
    public JSONObject toJson(Object value) {
        // Any object that is not a Mii fails here with ClassCastException; a null input passes the
        // cast and returns null.
        return toJson((Mii) value);
    }

    @Override
    public Mii fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // The string fields fall back to null when their key is missing. data and imageData are
        // decoded only when present and not JSON null. Text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not a JSONException, so callers
        // catching only JSONException will not see it.
        return new MiiImpl(
                json.optString("name", null),
                json.optString("imageUrl", null),
                hasValue(json, "data") ? Base64.decode(json.getString("data"), Base64.NO_WRAP) : null,
                hasValue(json, "imageData") ? Base64.decode(json.getString("imageData"), Base64.NO_WRAP) : null,
                json.optString("imageType", null),
                json.optString("creatorAccountId", null),
                json.optString("creatorMiiName", null));
    }

    @SuppressWarnings("all")
    private static class MiiImpl extends Mii {
        private MiiImpl(
                String name,
                String imageUrl,
                byte[] data,
                byte[] imageData,
                String imageType,
                String creatorAccountId,
                String creatorMiiName) {
            super(name, imageUrl, data, imageData, imageType, creatorAccountId, creatorMiiName);
        }
    }
}
