/*
 * Holds request constants and two helpers used when building API headers and URLs: the current
 * local time as yyyy-MM-dd HH:mm:ss, and the app's version name.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class ApiUtil {

    static final String STABLE_INSTALL_ID = "AA0000000000";
    static final String DEVICE_INFO_HASH = "";
    static final String REQUEST_KEY_EVENT_ID = "EVENT_ID";
    static final String REQUEST_KEY_IS_SANDBOX = "IS_SANDBOX";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @NonNull
    static String now() {
        // Locale.US keeps the digits ASCII whatever the device locale. A new formatter per call
        // avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    @NonNull
    static String getAppVersion() {
        // Needs Component.setUp first. A missing package or a null versionName yields the empty
        // string.
        Context context = Component.getInstance().getContext();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static {
        NativeBridge.classes2ab0(238);
    }

}
