/*
 * Wraps a status callback so results can be delivered even when the caller passed none. With a
 * null inner callback, each completion becomes a no-op instead of a NullPointerException.
 */
package com.jaldavan.npf.sdk.inquiry;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;

final class CheckCallbackWrapper implements InquiryStatus.CheckCallback {

    final InquiryStatus.CheckCallback callback;

    static {
        NativeBridge.classes2ab0(747);
    }

    CheckCallbackWrapper(InquiryStatus.CheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(InquiryStatus status, NPFError error) {
        if (callback != null) {
            callback.onComplete(status, error);
        }
    }
}
