package jp.zenvanex.omotenashi.core;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

abstract class ApiUtil {

    static final String STABLE_INSTALL_ID = "AA0000000000";
    static final String DEVICE_INFO_HASH = "";
    /**
     * These two keys equal EventApiRequest's EVENT_ID and IS_SANDBOX parameter names; keep them
     * equal.
     */
    static final String REQUEST_KEY_EVENT_ID = "EVENT_ID";
    static final String REQUEST_KEY_IS_SANDBOX = "IS_SANDBOX";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @NonNull
    static native String now();

    @NonNull
    static native String getAppVersion();

    static {
        NativeBridge.classes2ab0(238);
    }

}
