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
    public JSONObject a(NintendoAccount account) {
        if (account == null) {
            return null;
        }
        return JSONUtil.create(
                "nintendoAccountId", account.getNintendoAccountId(),
                "nickname", account.getNickname(),
                "country", account.getCountry(),
                "mii", miiConverter.a(account.getMii()),
                "accessToken", account.getAccessToken(),
                "idToken", account.idToken,
                "sessionToken", account.sessionToken);
    }

    @Override
    public JSONObject a(Object value) {
        return a((NintendoAccount) value);
    }

    @Override
    public NintendoAccount a(JSONObject jsonRoot) throws JSONException {
        if (jsonRoot == null) {
            return null;
        }
        return new NintendoAccount(
                jsonRoot.getString("nintendoAccountId"),
                jsonRoot.optString("nickname", null),
                jsonRoot.optString("country", null),
                a(jsonRoot, "mii") ? miiConverter.a(jsonRoot.getJSONObject("mii")) : null,
                jsonRoot.optString("accessToken", null),
                jsonRoot.optString("idToken", null),
                jsonRoot.optString("sessionToken", null));
    }

    /**
     * The account kept under key in json, or null when there is none.
     */
    public NintendoAccount b(JSONObject json, String key) throws JSONException {
        return a(json, key) ? a(json.getJSONObject(key)) : null;
    }
}
