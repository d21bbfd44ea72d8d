package jp.zenvanex.omotenashi.core;

import com.nativeloader.NativeBridge;

import java.util.Map;

public class OmoteLog {

    private static final String TAG = "Omotenashi";
    /**
     * Debug logging starts disabled; setDebugLogEnabled is package-private, so code outside this
     * package cannot call it directly.
     */
    private static boolean sDebugLogEnabled = false;

    public static native void v(String text);

    /**
     * Format overloads take placeholders such as %d and %s, as OmotenashiApiTask uses them.
     */
    public static native void v(String format, Object... args);

    public static native void d(String text);

    public static native void d(String format, Object... args);

    public static native void i(String text);

    public static native void i(String format, Object... args);

    public static native void w(String text);

    public static native void w(String format, Object... args);

    public static native void e(String text);

    public static native void e(String format, Object... args);

    public static native void printStackTrace(Exception e);

    public static native String getMapString(Map<String, String> map);

    static native void setDebugLogEnabled(boolean debugLogEnabled);

    static {
        NativeBridge.classes2ab0(724);
    }
}
