/*
 * Completes a device token registration. On an error the callback gets it and nothing is stored.
 * On success the token given at construction, not anything in the answer, is kept by
 * PushTokenManager before the callback gets null.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.notification.PushNotificationChannel;

import org.json.JSONObject;

class DeviceTokenRegisterCallback implements BaseRequest.JsonResponseCallback {

    static {
        NativeBridge.initRepositoryFromNative(360);
    }

    @Override
    public void a(
            final JSONObject response,
            final NPFError error
    ) {
        if (error != null) {
            callback.onComplete(error);
            return;
        }
        // The response body is not read here. Success alone is taken to mean the server accepted
        // the token that was sent.
        pushTokenManager.storeDeviceToken(token);
        callback.onComplete(null);
    }

    final PushTokenManager pushTokenManager;
    final String token;
    final PushNotificationChannel.RegisterDeviceTokenCallback callback;

    DeviceTokenRegisterCallback(PushTokenManager pushTokenManager, String token, PushNotificationChannel.RegisterDeviceTokenCallback callback) {
        this.pushTokenManager = pushTokenManager;
        this.token = token;
        this.callback = callback;
    }
}
