package jp.zenvanex.omotenashi.core;

import android.content.Context;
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
    private boolean mIsModeDebug;
    @NonNull
    private final Bundle mMetaData;
    /**
     * Created empty in the constructor and final, so the reference is never null and never
     * replaced; only its contents change.
     */
    @NonNull
    private final Map<String, String> mDebugMetaData;

    @NonNull
    native String getAppId();

    @NonNull
    native String getAppOption();

    @NonNull
    native String getAppSalt();

    @NonNull
    native String getServerUrlString();

    public native boolean isModeDebug();

    public native void setModeDebug(boolean mode);

    public native void setDebugMetaData(String key, String value);

    public native void resetDebugMetaData();

    @NonNull
    private native Bundle getAndroidManifestMetaData(Context context);

    private native String getMetaDataValue(String key, String prefix);

    /**
     * Manifest meta-data is read once here, so the Bundle is a snapshot from construction time.
     */
    Config(@NonNull Context context) {
        mMetaData = getAndroidManifestMetaData(context);
        mDebugMetaData = new HashMap<>();
    }

    static {
        NativeBridge.classes2ab0(525);
    }
}
