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
     * Typed overload; a(Object) casts to InquiryStatus first, so any other type fails with
     * ClassCastException.
     */
    public JSONObject a(InquiryStatus status) {
        if (status == null) {
            return null;
        }
        return JSONUtil.create("isHavingUnreadComments", status.isHavingUnreadComments());
    }

    @Override
    public JSONObject a(Object value) {
        return a((InquiryStatus) value);
    }

    @Override
    public InquiryStatus a(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        InquiryStatus status = new InquiryStatus();
        status.setHavingUnreadComments(json.getBoolean("isHavingUnreadComments"));
        return status;
    }
}
