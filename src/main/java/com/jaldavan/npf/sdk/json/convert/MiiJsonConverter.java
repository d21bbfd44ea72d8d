package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.Mii;

import org.json.JSONException;
import org.json.JSONObject;

public class MiiJsonConverter extends JsonConverter {

    static {
        NativeBridge.classes2ab0(170);
    }

    /**
     * Typed overload reached from a(Object) after a cast to Mii.
     */
    public native JSONObject a(Mii mii);

    @Override
    public JSONObject a(Object value) {
        return a((Mii) value);
    }

    @Override
    public native Mii a(JSONObject json) throws JSONException;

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
