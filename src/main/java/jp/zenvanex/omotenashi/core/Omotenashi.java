/*
 * Public entry point of the SDK, holding only static methods and the version text. Most methods
 * call getPreference or getConfig on the Component singleton, which are null before setUp or after
 * tearDown, so setUp must run first. Events take one of two paths. Session and conversion go
 * through EventApiRequest.sendEvent, which queues timed-out sends for retry. Push-related events
 * go through PushNotificationApi, which sends once. Sandbox and request-enabled state live in
 * Preference, the sandbox flag only in memory.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import org.json.JSONObject;

public final class Omotenashi {

    private static final String SDK_VERSION = "1.0.0";
    /**
     * The app's own events, below the push events' ids (PushNotificationApi).
     */
    private static final int SESSION_EVENT_ID = 1;
    private static final int CONVERSION_EVENT_ID = 2;
    private static final String SESSION_ACTION = "Session";
    private static final String CONVERSION_ACTION = "Conversion";

    @MainThread
    public static void setUp(Context context) {
        Component.setUp(context);
    }

    @MainThread
    public static void sendUidAndToken(String uid, String deviceToken, boolean pushEnabled, EventApiListener listener) {
        // The push flag is stored before the event is built, whether or not the send goes ahead.
        Component.getInstance().getPreference().setNotificationsEnabled(pushEnabled);
        PushNotificationApi.sendUidAndToken(uid, deviceToken, isSandbox(), listener);
    }

    @MainThread
    public static void sendIsEnablePush(boolean currentPushEnabled, boolean pushEnabled, EventApiListener listener) {
        PushNotificationApi.sendIsEnablePush(currentPushEnabled, pushEnabled, listener);
    }

    @MainThread
    public static void sendSession() {
        // Session events carry no label or listener, price and quantity 0, and the stored sandbox
        // flag.
        EventApiRequest.sendEvent(SESSION_EVENT_ID, SESSION_ACTION, null, null, null, null, 0, 0, null, isSandbox(), null);
    }

    /**
     * プッシュ 通知からアプリ起動までの情報を送信
     */
    @MainThread
    public static void sendLaunchFromNotification(String uid, String option, boolean isSandbox, JSONObject users) {
        // The caller's isSandbox goes into the body instead of the stored flag.
        PushNotificationApi.sendLaunchFromNotification(uid, option, isSandbox, users);
    }

    @MainThread
    public static void sendConversion(String conversion) {
        // The conversion text travels as LABEL.
        EventApiRequest.sendEvent(CONVERSION_EVENT_ID, CONVERSION_ACTION, conversion, null, null, null, 0, 0, null, isSandbox(), null);
    }

    @NonNull
    public static String getAppViewerId() {
        return Component.getInstance().getPreference().getAppViewerId();
    }

    @NonNull
    public static String getServerUrl() {
        return Component.getInstance().getConfig().getServerUrlString();
    }

    public static boolean isRequestEnabled() {
        return Component.getInstance().getPreference().isRequestEnabled();
    }

    public static void setRequestEnabled(boolean enabled) {
        // Persisted, with a default of true; while it is false, every event call is dropped with a
        // warning.
        Component.getInstance().getPreference().setRequestEnabled(enabled);
    }

    public static void deleteAppViewerId() {
        // The next getAppViewerId creates and stores a new random UUID.
        Component.getInstance().getPreference().deleteAppViewerId();
    }

    /**
     * Callbackを設定します。
     */
    public static void setCallbackBlock(CallbackBlock callbackBlock) {
        Component.getInstance().setCallbackBlock(callbackBlock);
    }

    public static void tearDown() {
        Component.tearDown();
    }

    public static boolean isSandbox() {
        return Component.getInstance().getPreference().isSandbox();
    }

    public static void setSandbox(boolean sandbox) {
        // Held in memory only, so it is false again after a restart or a new setUp.
        Component.getInstance().getPreference().setSandbox(sandbox);
    }

    @NonNull
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        OmoteLog.setDebugLogEnabled(enabled);
    }

    private Omotenashi() {
    }

    static {
        NativeBridge.classes2ab0(58);
    }
}
