package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.Mii;
import com.jaldavan.npf.sdk.user.OtherUser;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserJsonConverter extends JsonConverter {

    private final MiiJsonConverter miiConverter = new MiiJsonConverter();

    static {
        NativeBridge.classes2ab0(176);
    }

    /**
     * Typed overload; a(Object) casts to OtherUser first, so any other type fails.
     */
    public native JSONObject a(OtherUser user);

    @Override
    public JSONObject a(Object value) {
        return a((OtherUser) value);
    }

    @Override
    public native OtherUser a(JSONObject json) throws JSONException;

    @SuppressWarnings("all")
    private static class OtherUserImpl extends OtherUser {
        /**
         * The three String parameters share a type, so reordering them still compiles.
         */
        private OtherUserImpl(String accountId, String nickname, String countryCode, Mii mii) {
            super(accountId, nickname, countryCode, mii);
        }
    }
}
