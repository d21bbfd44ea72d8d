package com.jaldavan.npf.sdk.inquiry;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;

public class InquiryStatus {


    /**
     * Holder defers NaIdClient.INSTANCE.getClient() until instance is first read, through lazy
     * class initialisation.
     */
    private static class Holder {
        static final NaIdClient instance = NaIdClient.INSTANCE.getClient();
    }

    static {
        NativeBridge.classes2ab0(188);
    }

    private boolean isHavingUnreadComments;

    public static native void check(CheckCallback callback);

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
