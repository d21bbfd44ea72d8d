/*
 * A non-instantiable holder of two callback interfaces: one reports only an error, the other a
 * device token beside an error.
 */
package com.jaldavan.npf.sdk.notification;

import com.jaldavan.npf.sdk.NPFError;

/**
 * The device token that the game's push notifications are sent to.
 */
public final class PushNotificationChannel {

    private PushNotificationChannel() {
    }

    public interface RegisterDeviceTokenCallback {
        void onComplete(NPFError error);
    }

    public interface GetDeviceTokenCallback {
        void onComplete(String deviceToken, NPFError error);
    }
}
