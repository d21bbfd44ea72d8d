/*
 * Holds whether the user's inquiries have unread comments, and fetches that flag from the game's
 * server. check sends a GET to /inquiry/status through the social API client, parses the reply
 * with InquiryStatusJsonConverter, and hands the result to a wrapper that tolerates a null
 * callback. A send error or a parse failure reaches the callback as an error with a null status.
 */
package com.jaldavan.npf.sdk.inquiry;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.SocialApiClient;
import com.jaldavan.npf.sdk.json.convert.InquiryStatusJsonConverter;

import org.json.JSONException;

public class InquiryStatus {


    private static class Holder {
        static final NaIdClient instance = NaIdClient.INSTANCE.getClient();
    }

    static {
        NativeBridge.classes2ab0(188);
    }

    /**
     * Stays false until set, for example by the converter reading a server reply.
     */
    private boolean isHavingUnreadComments;

    /**
     * Asks the game's server whether the user's inquiries have comments not yet read.
     */
    public static void check(CheckCallback callback) {
        final NPFErrorFactory errorFactory = new NPFErrorFactory();
        final CheckCallback wrapper = new CheckCallbackWrapper(callback);
        // The reply callback gets either an error or the response JSON. Each failure branch
        // returns early, so the callback runs once per reply.
        new SocialApiClient(errorFactory).send("GET", "/inquiry/status", null, (response, error) -> {
            if (error != null) {
                wrapper.onComplete(null, error);
                return;
            }
            InquiryStatus status;
            try {
                // A reply without a readable boolean isHavingUnreadComments makes getBoolean
                // throw, which becomes an unreadable-answer error. A null response with no error
                // gives a null status together with a null error.
                status = new InquiryStatusJsonConverter().fromJson(response);
            } catch (JSONException e) {
                wrapper.onComplete(null, errorFactory.unreadableAnswer(e));
                return;
            }
            wrapper.onComplete(status, null);
        });
    }

    public boolean isHavingUnreadComments() {
        return isHavingUnreadComments;
    }

    public void setHavingUnreadComments(boolean havingUnreadComments) {
        isHavingUnreadComments = havingUnreadComments;
    }

    public interface CheckCallback {
        void onComplete(InquiryStatus status, NPFError error);
    }

}
