/*
 * A single, stateless AuthorizationCallback whose natively implemented onComplete receives the
 * authorized user and any error.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

public final class AuthorizationCompleteHandler implements BaaSUser.AuthorizationCallback {
    @Override
    public final native void onComplete(BaaSUser user, NPFError error);
    public static final AuthorizationCompleteHandler INSTANCE;
    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(390);
        // This runs after the preparation call, so INSTANCE is published only once that call has
        // returned.
        INSTANCE = new AuthorizationCompleteHandler();
    }

    private AuthorizationCompleteHandler() {}
}
