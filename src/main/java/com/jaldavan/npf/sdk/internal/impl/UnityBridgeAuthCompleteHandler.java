/*
 * A shared AuthorizationCallback with no state. Its onComplete is native and receives the user and
 * the error of an authorization.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

public final class UnityBridgeAuthCompleteHandler implements BaaSUser.AuthorizationCallback {
    @Override
    public final native void onComplete(BaaSUser user, NPFError error);
    public static final UnityBridgeAuthCompleteHandler INSTANCE;
    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(751);
        // This is created after the preparation call in the same block, so INSTANCE cannot be read
        // before that call has returned.
        INSTANCE = new UnityBridgeAuthCompleteHandler();
    }

    private UnityBridgeAuthCompleteHandler() {}
}
