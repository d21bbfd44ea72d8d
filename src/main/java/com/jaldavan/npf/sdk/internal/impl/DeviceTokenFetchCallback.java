/*
 * Completes a device token fetch from the server. An error goes straight to the caller's callback.
 * Otherwise the "deviceToken" value of the answer is handed to PushTokenManager to keep, when
 * present, and is then passed on.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.notification.PushNotificationChannel;

import org.json.JSONObject;

class DeviceTokenFetchCallback implements BaseRequest.JsonResponseCallback {
    static {
        NativeBridge.initRepositoryFromNative(355);
    }

    @Override
    public void a(
            final JSONObject response,
            final NPFError error
    ) {
        if (error != null) {
            callback.onComplete(null, error);
            return;
        }
        // optString with a null fallback turns a missing key into null, so the caller then gets
        // (null, null): no token and no error. Nothing is stored in that case.
        String token = response.optString("deviceToken", null);
        if (token != null) {
            pushTokenManager.storeDeviceToken(token);
        }
        callback.onComplete(token, null);
    }

    final PushTokenManager pushTokenManager;
    final PushNotificationChannel.GetDeviceTokenCallback callback;

    DeviceTokenFetchCallback(PushTokenManager pushTokenManager, PushNotificationChannel.GetDeviceTokenCallback callback) {
        this.pushTokenManager = pushTokenManager;
        this.callback = callback;
    }
}
