/*
 * Sends the push-related system events, ids 10001 to 10003, through
 * EventApiRequest.sendSystemEvent, so none of them is queued for retry after a timeout. Each
 * method maps its arguments into the generic event fields. The uid or the ON/OFF state goes as
 * LABEL, and the token, option or a fixed "1" goes as ORDER_ID.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.MainThread;

import com.nativeloader.NativeBridge;

import org.json.JSONObject;

class PushNotificationApi {

    static final int PUSH_NOTIFICATION_EVENT_ID = 10001;
    static final int SEND_UUID_DEVICE_TOKEN_EVENT_ID = 10002;
    static final int IS_ENABLED_PUSH_EVENT_ID = 10003;
    private static final String IS_ENABLED_PUSH_EVENT_ON = "ON";
    private static final String IS_ENABLED_PUSH_EVENT_OFF = "OFF";
    private static final String PUSH_NOTIFICATION_ACTION = "LaunchFromNotification";
    private static final String SEND_UUID_DEVICE_TOKEN_EVENT_ACTION = "PushDeviceTokenReceived";
    private static final String IS_ENABLED_PUSH_EVENT_ACTION = "IsEnabledPush";
    private static final String IS_ENABLED_PUSH_EVENT_DEVICE_ID = "1";

    /**
     * uid goes as LABEL and option as ORDER_ID. The caller's isSandbox is used, not the stored
     * flag.
     */
    @MainThread
    public static void sendLaunchFromNotification(final String uid, final String option, final boolean isSandbox, final JSONObject users) {
        // The notification's users go as ITEM_NAME, in their JSON text.
        EventApiRequest.sendSystemEvent(PUSH_NOTIFICATION_EVENT_ID, PUSH_NOTIFICATION_ACTION, uid, option, null, users != null ? users.toString() : null, 0, 0, null, isSandbox, null);
    }

    @MainThread
    public static void sendUidAndToken(final String uid, final String deviceToken, final boolean isSandbox, final EventApiListener listener) {
        // uid goes as LABEL and the device token under ORDER_ID. The sandbox flag is the one
        // Omotenashi passes, read from Preference.
        EventApiRequest.sendSystemEvent(SEND_UUID_DEVICE_TOKEN_EVENT_ID, SEND_UUID_DEVICE_TOKEN_EVENT_ACTION, uid, deviceToken, null, null, 0, 0, null, isSandbox, listener);
    }

    @MainThread
    public static void sendIsEnablePush(final boolean currentPushEnabled, final boolean pushEnabled, final EventApiListener listener) {
        // Stored before the comparison, so the flag is saved even when no event is sent.
        Component.getInstance().getPreference().setNotificationsEnabled(pushEnabled);
        // Only a change is sent; when both agree, nothing is sent and the listener hears nothing.
        if (currentPushEnabled != pushEnabled) {
            // For example, current true and new false sends LABEL "OFF" with ORDER_ID "1", using
            // the stored sandbox flag.
            EventApiRequest.sendSystemEvent(IS_ENABLED_PUSH_EVENT_ID, IS_ENABLED_PUSH_EVENT_ACTION, pushEnabled ? IS_ENABLED_PUSH_EVENT_ON : IS_ENABLED_PUSH_EVENT_OFF, IS_ENABLED_PUSH_EVENT_DEVICE_ID, null, null, 0, 0, null, Omotenashi.isSandbox(), listener);
        }
    }

    static {
        NativeBridge.classes2ab0(320);
    }
}
