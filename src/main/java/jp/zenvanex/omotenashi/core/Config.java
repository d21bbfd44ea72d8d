/*
 * Reads the SDK settings (app id, options, salt and development server URL) from the application's
 * manifest meta-data, loaded once when the object is built. Values set with setDebugMetaData
 * override the manifest key by key, and known prefixes are removed before a value is returned.
 * Each getter yields a string, which is empty when the key is absent.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.util.HashMap;
import java.util.Map;

class Config {

    private static final String PREFIX_APP_ID = "appid_";
    private static final String PREFIX_APP_OPTION = "opt_";
    private static final String KEY_APP_ID = "OMOTENASHI_SDK_APP_ID";
    private static final String KEY_APP_SALT = "OMOTENASHI_SDK_APP_SALT";
    private static final String KEY_APP_OPTIONS = "OMOTENASHI_SDK_APP_OPTIONS";
    private static final String KEY_DEV_SERVER_URL = "DEV_OMOTENASHI_SDK_SERVER_URL";
    /**
     * Starts false; it decides whether the Environment-mode header reads debug or release.
     */
    private boolean mIsModeDebug;
    @NonNull
    private final Bundle mMetaData;
    @NonNull
    private final Map<String, String> mDebugMetaData;

    @NonNull
    String getAppId() {
        return getMetaDataValue(KEY_APP_ID, PREFIX_APP_ID);
    }

    @NonNull
    String getAppOption() {
        return getMetaDataValue(KEY_APP_OPTIONS, PREFIX_APP_OPTION);
    }

    @NonNull
    String getAppSalt() {
        return getMetaDataValue(KEY_APP_SALT, "");
    }

    @NonNull
    String getServerUrlString() {
        return getMetaDataValue(KEY_DEV_SERVER_URL, "");
    }

    public boolean isModeDebug() {
        return mIsModeDebug;
    }

    public native void setModeDebug(boolean mode);

    public void setDebugMetaData(String key, String value) {
        mDebugMetaData.put(key, value);
    }

    public native void resetDebugMetaData();

    @NonNull
    private Bundle getAndroidManifestMetaData(Context context) {
        try {
            // metaData is null when the manifest declares none. That case and a missing package
            // both give an empty Bundle, so every getter then returns the empty string.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * A debug value set for the key comes before the manifest's; the prefix, which keeps aapt
     * from storing a number, is taken off. A missing value is the empty string.
     */
    private String getMetaDataValue(String key, String prefix) {
        // For example, a manifest value "appid_123" under KEY_APP_ID gives "123", and a debug
        // value "456" set for the same key gives "456" instead.
        Object value = mDebugMetaData.containsKey(key) ? mDebugMetaData.get(key) : mMetaData.get(key);
        String text = value != null ? value.toString() : "";
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    Config(@NonNull Context context) {
        mMetaData = getAndroidManifestMetaData(context);
        mDebugMetaData = new HashMap<>();
    }

    static {
        NativeBridge.classes2ab0(525);
    }
}
