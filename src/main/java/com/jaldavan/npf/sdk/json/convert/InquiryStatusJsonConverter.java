/*
 * Maps InquiryStatus to and from a JSON object with the single key isHavingUnreadComments. Because
 * this converter extends the raw JsonConverter, the Object overload casts and forwards to the
 * typed one.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.inquiry.InquiryStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryStatusJsonConverter extends JsonConverter {
    static {
        NativeBridge.classes2ab0(168);
    }

    /**
     * Typed overload; toJson(Object) casts to InquiryStatus first, so any other type fails with
     * ClassCastException.
     */
    public JSONObject toJson(InquiryStatus status) {
        if (status == null) {
            return null;
        }
        return JSONUtil.create("isHavingUnreadComments", status.isHavingUnreadComments());
    }

    @Override
    public JSONObject toJson(Object value) {
        return toJson((InquiryStatus) value);
    }

    @Override
    public InquiryStatus fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        InquiryStatus status = new InquiryStatus();
        // getBoolean throws JSONException when the key is missing or cannot be read as a boolean.
        // InquiryStatus.check turns that exception into an error for its callback.
        status.setHavingUnreadComments(json.getBoolean("isHavingUnreadComments"));
        return status;
    }
}
