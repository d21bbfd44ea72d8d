package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;

import java.util.Map;

public class NativePlugin {
    static {
        // Runs once when the class is initialized, before any static native method below can be
        // called.
        NativeBridge.classes2ab0(676);
    }

    /**
     * This is static, so one builder is shared by every caller in the process. Nothing here resets
     * it.
     */
    private static StringBuilder mStringBuilder = new StringBuilder();
    /**
     * False when the class loads, until something assigns it.
     */
    private static boolean st_bAudioFocus = false;

    public static native String GetMacAddress();

    public static native String GetMacAddressByName(String networkName);

    public static native Map<String, String> getMacAddress();

    private static native String getMacString(byte[] macByte);

    /**
     * Varargs: a call with no names arrives as an empty array, while an explicit null arrives as
     * null.
     */
    public static native boolean CheckSelfPermissions(String... permissions);

    public static native boolean ShouldShowRequestPermissionRationale(String... permissions);

    /**
     * Same varargs rule: an empty call passes an empty array.
     */
    public static native void RequestPermissions(String... permissions);

    public static native void CheckAndRequestPermissions(String... permissions);

    public static native boolean IsAirplaneMode();

    public static native void ShowToast(String text);

    public static native void SetStringToClipboard(String copyText);

    public static native int GetNetworkType();

    public static native int GetWifiAntenaLevel();

    public static native int GetBatteryStatus();

    public static native int GetBatteryLevel();

    public static native int GetAccelerometerRotation();

    public static native void RequestAudioFocus();

    public static native void AbandonAudioFocus();

    public static native void SetOnlyStatusBarMode(boolean enableOnlySetBatteryMode);

    public static native void DisableStatusBar();

    public static native void EnableStatusBar();

}
