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
    public JSONObject a(OtherUser user) {
        if (user == null) {
            return null;
        }
        return JSONUtil.create(
                "accountId", user.getAccountId(),
                "nickname", user.getNickname(),
                "countryCode", user.getCountryCode(),
                "mii", miiConverter.a(user.getMii()));
    }

    @Override
    public JSONObject a(Object value) {
        return a((OtherUser) value);
    }

    @Override
    public OtherUser a(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        return new OtherUserImpl(
                json.getString("accountId"),
                json.optString("nickname", null),
                json.optString("countryCode", null),
                a(json, "mii") ? miiConverter.a(json.getJSONObject("mii")) : null);
    }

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
