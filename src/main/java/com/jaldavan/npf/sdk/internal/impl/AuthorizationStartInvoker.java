/*
 * A zero-argument Kotlin function that captures an AuthorizationHelper and an
 * AuthorizationCallback at construction. Because invoke takes no arguments and is native, the
 * helper and callback have to be bound here, before the call.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.service.api.AuthorizationHelper;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

import kotlin.jvm.functions.Function0;

public final class AuthorizationStartInvoker implements Function0 {
    @Override
    public final native Object invoke();
    private final AuthorizationHelper helper;
    private final BaaSUser.AuthorizationCallback callback;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(507);
    }

    public AuthorizationStartInvoker(AuthorizationHelper helper, BaaSUser.AuthorizationCallback callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }
}
