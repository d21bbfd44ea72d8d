/*
 * Converts an account to and from JSON, including its access, id and session tokens and a nested
 * Mii handled by MiiJsonConverter. fromJsonField reads an account stored under one key of a larger
 * object.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class NintendoAccountJsonConverter extends JsonConverter {

    /**
     * One Mii converter per instance, used for both directions.
     */
    private final MiiJsonConverter miiConverter = new MiiJsonConverter();

    static {
        NativeBridge.classes2ab0(174);
    }

    /**
     * Typed overload; toJson(Object) casts to NintendoAccount first, so a wrong type fails with
     * ClassCastException before any conversion.
     */
    public JSONObject toJson(NintendoAccount account) {
        if (account == null) {
            return null;
        }
        // idToken and sessionToken are read directly from the account's fields rather than through
        // getters. The mii entry is whatever MiiJsonConverter returns, which is null for an
        // account without a Mii.
        return JSONUtil.create(
                "nintendoAccountId", account.getNintendoAccountId(),
                "nickname", account.getNickname(),
                "country", account.getCountry(),
                "mii", miiConverter.toJson(account.getMii()),
                "accessToken", account.getAccessToken(),
                "idToken", account.idToken,
                "sessionToken", account.sessionToken);
    }

    @Override
    public JSONObject toJson(Object value) {
        return toJson((NintendoAccount) value);
    }

    @Override
    public NintendoAccount fromJson(JSONObject jsonRoot) throws JSONException {
        if (jsonRoot == null) {
            return null;
        }
        // Only nintendoAccountId is required: getString throws JSONException when it is missing.
        // mii is parsed only when present and not JSON null. A bad Base64 payload inside it
        // surfaces as IllegalArgumentException from the Mii converter.
        return new NintendoAccount(
                jsonRoot.getString("nintendoAccountId"),
                jsonRoot.optString("nickname", null),
                jsonRoot.optString("country", null),
                hasValue(jsonRoot, "mii") ? miiConverter.fromJson(jsonRoot.getJSONObject("mii")) : null,
                jsonRoot.optString("accessToken", null),
                jsonRoot.optString("idToken", null),
                jsonRoot.optString("sessionToken", null));
    }

    /**
     * The account kept under key in json, or null when there is none.
     */
    public NintendoAccount fromJsonField(JSONObject json, String key) throws JSONException {
        // Example: for {"owner": null} and key owner, hasValue is false and null is returned.
        // {"owner": 5} throws JSONException from getJSONObject.
        return hasValue(json, key) ? fromJson(json.getJSONObject(key)) : null;
    }
}
