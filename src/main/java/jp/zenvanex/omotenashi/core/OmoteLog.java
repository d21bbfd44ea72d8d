/*
 * Logs under the tag Omotenashi. d messages appear only after setDebugLogEnabled(true), w and
 * printStackTrace always log, and v, i and e are native. The format variants use String.format, so
 * the arguments must match the format's specifiers or the call throws.
 */
package jp.zenvanex.omotenashi.core;

import android.util.Log;

import com.nativeloader.NativeBridge;

import java.util.Map;

public class OmoteLog {

    private static final String TAG = "Omotenashi";
    private static boolean sDebugLogEnabled = false;

    public static native void v(String text);

    public static native void v(String format, Object... args);

    public static void d(String text) {
        if (sDebugLogEnabled) {
            Log.d(TAG, text);
        }
    }

    public static void d(String format, Object... args) {
        if (sDebugLogEnabled) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static native void i(String text);

    public static native void i(String format, Object... args);

    public static void w(String text) {
        Log.w(TAG, text);
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static native void e(String text);

    public static native void e(String format, Object... args);

    public static void printStackTrace(Exception e) {
        // A null message is logged as the text "null", with the stack trace attached at error
        // level.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * Joins the entries as key=value separated by ", " in the map's iteration order; an ordered
     * map {a=1, b=2} gives "a=1, b=2", and an empty map gives the empty string.
     */
    public static String getMapString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    static void setDebugLogEnabled(boolean debugLogEnabled) {
        // Package-private; apps reach it through Omotenashi.setDebugLogEnabled.
        sDebugLogEnabled = debugLogEnabled;
    }

    static {
        NativeBridge.classes2ab0(724);
    }
}
