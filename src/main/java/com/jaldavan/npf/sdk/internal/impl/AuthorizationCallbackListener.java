/*
 * Adapts an account-link result to the LinkCallback interface. The helper and the authorization
 * callback are fixed at construction, and onLinked, whose body is native, receives the linked
 * user, a token and an error.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.service.api.AuthorizationHelper;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

public final class AuthorizationCallbackListener implements AccountLinker.LinkCallback {
    @Override
    public final native void onLinked(BaaSUser user, String token, NPFError error);
    private final AuthorizationHelper helper;
    private final BaaSUser.AuthorizationCallback callback;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(637);
    }

    public AuthorizationCallbackListener(AuthorizationHelper helper, BaaSUser.AuthorizationCallback callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }
}
