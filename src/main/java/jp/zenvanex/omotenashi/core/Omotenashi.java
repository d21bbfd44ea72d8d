package jp.zenvanex.omotenashi.core;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import org.json.JSONObject;

/**
 * Static-only: the private constructor below keeps it from being instantiated.
 */
public final class Omotenashi {

    @MainThread
    public static native void setUp(Context context);

    @MainThread
    public static native void sendUidAndToken(String uid, String deviceToken, boolean pushEnabled, EventApiListener listener);

    @MainThread
    public static native void sendIsEnablePush(boolean currentPushEnabled, boolean pushEnabled, EventApiListener listener);

    @MainThread
    public static native void sendSession();

    /**
     * プッシュ 通知からアプリ起動までの情報を送信
     */
    @MainThread
    public static native void sendLaunchFromNotification(String uid, String option, boolean isSandbox, JSONObject users);

    @MainThread
    public static native void sendConversion(String conversion);

    @NonNull
    public static native String getAppViewerId();

    @NonNull
    public static native String getServerUrl();

    public static native boolean isRequestEnabled();

    public static native void setRequestEnabled(boolean enabled);

    public static native void deleteAppViewerId();

    /**
     * Callbackを設定します。
     */
    public static native void setCallbackBlock(CallbackBlock callbackBlock);

    public static native void tearDown();

    public static native boolean isSandbox();

    public static native void setSandbox(boolean sandbox);

    @NonNull
    public static native String getSdkVersion();

    public static native void setDebugLogEnabled(boolean enabled);

    private Omotenashi() {
    }

    static {
        NativeBridge.classes2ab0(58);
    }
}
