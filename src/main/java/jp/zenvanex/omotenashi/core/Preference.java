package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

public class Preference {

    /**
     * Renaming any of these keys or the file name loses values already stored under the old name.
     */
    private static final String PREFERENCES_NAME_FELLO = "com_unicon_ltd_konect_sdk_push";
    private static final String KEY_APP_VIEWER_ID = "OMOTENASHI_APP_VIEWER_ID";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final String KEY_REQUEST_ENABLED = "OMOTENASHI_API_REQUEST_ENABLED";
    @NonNull
    private final Context mContext;
    private boolean mIsSandbox;

    @NonNull
    public native String getAppViewerId();

    public native void setAppViewerId(@NonNull String appViewerId);

    public native boolean isRequestEnabled();

    public native void setRequestEnabled(boolean boo);

    public native void deleteAppViewerId();

    public native boolean isNotificationsEnabled();

    public native void setNotificationsEnabled(boolean boo);

    @NonNull
    private native SharedPreferences getAppSharedPreferences();

    @NonNull
    private native SharedPreferences getFelloSharedPreferences();

    public native boolean isSandbox();

    public native void setSandbox(boolean sandbox);

    /**
     * Package-private, so only code in this package creates it; the Context is final and kept for
     * the object's lifetime.
     */
    Preference(@NonNull Context context) {
        mContext = context;
    }

    static {
        NativeBridge.classes2ab0(156);
    }
}
