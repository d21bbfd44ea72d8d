/*
 * Converts another user's public profile, meaning account id, nickname, country code and optional
 * Mii, to and from JSON. The Mii is handled by its own converter.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.Mii;
import com.jaldavan.npf.sdk.user.OtherUser;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserJsonConverter extends JsonConverter {

    /**
     * One Mii converter per instance, used for both directions.
     */
    private final MiiJsonConverter miiConverter = new MiiJsonConverter();

    static {
        NativeBridge.classes2ab0(176);
    }

    /**
     * Typed overload; toJson(Object) casts to OtherUser first, so any other type fails.
     */
    public JSONObject toJson(OtherUser user) {
        if (user == null) {
            return null;
        }
        return JSONUtil.create(
                "accountId", user.getAccountId(),
                "nickname", user.getNickname(),
                "countryCode", user.getCountryCode(),
                "mii", miiConverter.toJson(user.getMii()));
    }

    @Override
    public JSONObject toJson(Object value) {
        // A value of any other type fails here with ClassCastException; null gives null.
        return toJson((OtherUser) value);
    }

    @Override
    public OtherUser fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // accountId is required, and JSONException is thrown when it is absent. nickname and
        // countryCode come back null when their key is missing. mii is parsed only when present
        // and not JSON null.
        return new OtherUserImpl(
                json.getString("accountId"),
                json.optString("nickname", null),
                json.optString("countryCode", null),
                hasValue(json, "mii") ? miiConverter.fromJson(json.getJSONObject("mii")) : null);
    }

    @SuppressWarnings("all")
    private static class OtherUserImpl extends OtherUser {
        /**
         * The concrete type returned by fromJson; it passes its four values to the OtherUser
         * constructor in order.
         */
        private OtherUserImpl(String accountId, String nickname, String countryCode, Mii mii) {
            super(accountId, nickname, countryCode, mii);
        }
    }
}
