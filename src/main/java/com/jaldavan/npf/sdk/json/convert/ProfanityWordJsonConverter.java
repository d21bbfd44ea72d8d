package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.audit.ProfanityWord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared with ProfanityWord, so the abstract methods are overridden directly with no raw-type
 * cast wrapper.
 */
public class ProfanityWordJsonConverter extends JsonConverter<ProfanityWord> {

    static {
        NativeBridge.classes2ab0(178);
    }

    @Override
    public native JSONObject a(ProfanityWord o);

    @Override
    public native ProfanityWord a(JSONObject json) throws JSONException;

}
