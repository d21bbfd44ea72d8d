/*
 * Converts a word and its profanity flag to and from a two-field JSON object. Because this
 * converter is typed, toJson takes ProfanityWord directly, with no cast.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.audit.ProfanityWord;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfanityWordJsonConverter extends JsonConverter<ProfanityWord> {

    static {
        NativeBridge.classes2ab0(178);
    }

    @Override
    public JSONObject toJson(ProfanityWord o) {
        if (o == null) {
            return null;
        }
        return JSONUtil.create("word", o.getWord(), "isProfane", o.isProfane());
    }

    @Override
    public ProfanityWord fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // Both keys are required: a missing word or isProfane makes the getter throw
        // JSONException.
        return new ProfanityWord(json.getString("word"), json.getBoolean("isProfane"));
    }

}
