/*
 * Static methods for Unity code that read device state through Unity's current activity: MAC
 * addresses, permissions, airplane mode, network type, Wi-Fi level, battery and the auto-rotate
 * setting. They also manage audio focus and hiding of the status bar. Toasts, clipboard writes and
 * status bar changes are posted to the UI thread as runnable objects, so those calls return before
 * the work is done. Audio focus state lives in two static fields: RequestAudioFocus sets them,
 * onAudioFocusChange updates the flag and AbandonAudioFocus clears both. The status bar mode is
 * read each time statusBarFlags runs, so it affects only later hides.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativePlugin {
    static {
        // Runs once when the class is initialized, before any static method below can be called.
        NativeBridge.classes2ab0(676);
    }

    /**
     * This is static, so one builder is shared by every caller in the process: getMacString resets
     * it and holds the class lock while it writes.
     */
    private static StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Set only when a request was granted, and cleared by a permanent loss or by
     * AbandonAudioFocus; while it is set, RequestAudioFocus sends no new request.
     */
    private static boolean st_bAudioFocus = false;
    /** The listener that holds the focus, which AbandonAudioFocus gives back. */
    private static AudioManager.OnAudioFocusChangeListener st_audioFocusListener;
    /** With the mode on, DisableStatusBar hides the status bar alone and leaves the navigation bar. */
    private static boolean st_bOnlyStatusBarMode = false;
    /** True from DisableStatusBar until EnableStatusBar. */
    static boolean st_bStatusBarDisabled = false;
    /** How long the status bar that the user pulled out stays before it is hidden again. */
    static final long STATUS_BAR_HIDE_DELAY_MS = 1000;

    /**
     * Returns null when no interface named wlan0 exists or it reports no hardware address.
     */
    public static String GetMacAddress() {
        return GetMacAddressByName("wlan0");
    }

    public static String GetMacAddressByName(String networkName) {
        // Rebuilds the full map on every call and picks one entry, so an unknown name gives null.
        return getMacAddress().get(networkName);
    }

    public static Map<String, String> getMacAddress() {
        Map<String, String> macAddresses = new HashMap<>();
        try {
            // Keys each address by interface name; interfaces whose hardware address is null or
            // empty, such as loopback, are left out.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] macByte = networkInterface.getHardwareAddress();
                if (macByte != null && macByte.length > 0) {
                    macAddresses.put(networkInterface.getName(), getMacString(macByte));
                }
            }
        } catch (SocketException e) {
            // On failure the map gathered so far is returned, which may be empty, so callers get
            // null rather than an exception.
            e.printStackTrace();
        }
        return macAddresses;
    }

    /**
     * Writes upper-case two-digit hex joined by colons; for example, bytes 0x0A, 0x1B and 0xFF
     * give "0A:1B:FF", because %02X formats a negative byte as its unsigned value.
     */
    private static synchronized String getMacString(byte[] macByte) {
        mStringBuilder.setLength(0);
        for (byte b : macByte) {
            // A colon goes before every byte except the first.
            if (mStringBuilder.length() > 0) {
                mStringBuilder.append(':');
            }
            mStringBuilder.append(String.format("%02X", b));
        }
        return mStringBuilder.toString();
    }

    public static boolean CheckSelfPermissions(String... permissions) {
        // A null list counts as all granted, and an empty list also ends with true; otherwise the
        // loop stops at the first permission not granted.
        if (permissions == null) {
            return true;
        }
        Activity activity = UnityPlayer.currentActivity;
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean ShouldShowRequestPermissionRationale(String... permissions) {
        // The rationale call exists only from Android M, so older devices always get false.
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            if (UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void RequestPermissions(String... permissions) {
        // The system takes no empty request: with no names there is nothing to ask.
        if (permissions != null && permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 is passed, so the permission result cannot tell these requests apart
            // from others.
            UnityPlayer.currentActivity.requestPermissions(permissions, 0);
        }
    }

    public static void CheckAndRequestPermissions(String... permissions) {
        if (!CheckSelfPermissions(permissions)) {
            // When any permission is missing, the whole list is requested again, including those
            // already granted.
            RequestPermissions(permissions);
        }
    }

    public static boolean IsAirplaneMode() {
        // A missing setting reads as 0, which counts as airplane mode off.
        return Settings.Global.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void ShowToast(String text) {
        UnityPlayer.currentActivity.runOnUiThread(new ShowToastRunnable(text));
    }

    public static void SetStringToClipboard(String copyText) {
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new SetClipboardRunnable(activity, copyText));
    }

    public static int GetNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives a ConnectivityManager type constant, or -1 when there is no active network or it
        // is not connected.
        return networkInfo != null && networkInfo.isConnected() ? networkInfo.getType() : -1;
    }

    public static int GetWifiAntenaLevel() {
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Maps the current RSSI onto 5 levels, so the result is 0 to 4.
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
    }

    public static int GetBatteryStatus() {
        return getBatteryIntent().getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    public static int GetBatteryLevel() {
        Intent battery = getBatteryIntent();
        // Converts level to a percentage with integer division; for example, level 45 on a scale
        // of 50 gives 45*100/50 = 90, and a missing level gives 0.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static int GetAccelerometerRotation() {
        return Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void RequestAudioFocus() {
        if (st_bAudioFocus) {
            return;
        }
        AudioManager audioManager = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        // A new listener is made for each request and stored, so AbandonAudioFocus can pass the
        // same object back.
        st_audioFocusListener = new AudioFocusListener();
        // If the request is denied, the flag stays false but the listener stays stored, so a later
        // abandon still releases it and a later request tries again.
        st_bAudioFocus = audioManager.requestAudioFocus(st_audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void AbandonAudioFocus() {
        // No listener means nothing was requested, so there is nothing to give back.
        if (st_audioFocusListener == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(st_audioFocusListener);
        st_audioFocusListener = null;
        st_bAudioFocus = false;
    }

    public static void SetOnlyStatusBarMode(boolean enableOnlyStatusBarMode) {
        st_bOnlyStatusBarMode = enableOnlyStatusBarMode;
    }

    public static void DisableStatusBar() {
        // The flag is set on the calling thread before the UI-thread work runs, so a check made
        // right after this call already sees it.
        st_bStatusBarDisabled = true;
        UnityPlayer.currentActivity.runOnUiThread(new DisableStatusBarRunnable());
    }

    public static void EnableStatusBar() {
        st_bStatusBarDisabled = false;
        UnityPlayer.currentActivity.runOnUiThread(new EnableStatusBarRunnable());
    }

    private static Intent getBatteryIntent() {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without listening for further changes.
        return UnityPlayer.currentActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Called by the focus listener: a loss for good ends the focus, a gain brings it back. */
    static void onAudioFocusChange(int focusChange) {
        // Any value other than AUDIOFOCUS_LOSS, including a transient loss, leaves the focus
        // counted as held.
        st_bAudioFocus = focusChange != AudioManager.AUDIOFOCUS_LOSS;
    }

    /** The system-UI flags that the status bar mode hides. */
    static int statusBarFlags() {
        return st_bOnlyStatusBarMode ? View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    static void hideStatusBar() {
        View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        // ORs the flags into the current ones, so flags that are already set stay set; nothing
        // here clears a flag.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | statusBarFlags());
    }

}
