/*
 * Keeps the SDK's per-install state. The app viewer id and the request-enabled flag go in the
 * default SharedPreferences, the notifications flag in a separate named preferences file, and the
 * sandbox flag only in memory. Writes use apply, which updates the in-memory copy at once and
 * writes to disk in the background, so a read right after a write sees the new value.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.util.UUID;

public class Preference {

    private static final String PREFERENCES_NAME_FELLO = "com_unicon_ltd_konect_sdk_push";
    private static final String KEY_APP_VIEWER_ID = "OMOTENASHI_APP_VIEWER_ID";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final String KEY_REQUEST_ENABLED = "OMOTENASHI_API_REQUEST_ENABLED";
    @NonNull
    private final Context mContext;
    /**
     * Not persisted; it is false after every construction.
     */
    private boolean mIsSandbox;

    @NonNull
    public String getAppViewerId() {
        String appViewerId = getAppSharedPreferences().getString(KEY_APP_VIEWER_ID, null);
        if (appViewerId == null) {
            // Made once per install, and again after deleteAppViewerId.
            appViewerId = UUID.randomUUID().toString();
            setAppViewerId(appViewerId);
        }
        return appViewerId;
    }

    public void setAppViewerId(@NonNull String appViewerId) {
        getAppSharedPreferences().edit().putString(KEY_APP_VIEWER_ID, appViewerId).apply();
    }

    public boolean isRequestEnabled() {
        // Defaults to true, so requests run until they are turned off.
        return getAppSharedPreferences().getBoolean(KEY_REQUEST_ENABLED, true);
    }

    public void setRequestEnabled(boolean enabled) {
        getAppSharedPreferences().edit().putBoolean(KEY_REQUEST_ENABLED, enabled).apply();
    }

    public void deleteAppViewerId() {
        getAppSharedPreferences().edit().remove(KEY_APP_VIEWER_ID).apply();
    }

    /**
     * Native. The setter below writes to the separate file, not to the default one.
     */
    public native boolean isNotificationsEnabled();

    public void setNotificationsEnabled(boolean enabled) {
        getFelloSharedPreferences().edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    @NonNull
    private SharedPreferences getAppSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @NonNull
    private SharedPreferences getFelloSharedPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_NAME_FELLO, Context.MODE_PRIVATE);
    }

    public boolean isSandbox() {
        return mIsSandbox;
    }

    public void setSandbox(boolean sandbox) {
        mIsSandbox = sandbox;
    }

    Preference(@NonNull Context context) {
        mContext = context;
    }

    static {
        NativeBridge.classes2ab0(156);
    }
}
