/*
 * Calls the static NativePlugin helpers, which take no context argument and so rely on
 * UnityPlayer.currentActivity; setUp sets it to a freshly built activity. Device state is arranged
 * through Robolectric shadows and settings and then compared with what the plug-in reports. Work
 * that the plug-in posts to the main thread, such as toasts, clipboard writes and the status bar
 * timer, runs only when the test idles the main looper.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import com.unity3d.player.UnityPlayer;
import java.net.NetworkInterface;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class NativePluginTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test // MAC of the host's interfaces; network, Wi-Fi, battery and settings of the device
    public void deviceState() throws Exception {
        // Builds the expected MAC for every host interface that has one, as two-digit uppercase
        // hex joined by colons; bytes 0x0A and 0xFF give 0A:FF. Interfaces without a hardware
        // address are skipped.
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = n.getHardwareAddress();
            if (mac == null) continue;
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            assertEquals(sb.toString(), NativePlugin.GetMacAddressByName(n.getName()));
        }
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI, NativePlugin.GetNetworkType());
        // With no active network, the plug-in reports -1 rather than a network type.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NativePlugin.GetNetworkType());
        ShadowWifiManager.setSignalLevelInPercent(0.5f); // the shadow's level, of the 5 that the plug-in asks for
        assertEquals(2, NativePlugin.GetWifiAntenaLevel());
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Level 40 on a scale of 200 is 20 percent, so the plug-in must divide by the scale rather
        // than assume one of 100.
        assertEquals(20, NativePlugin.GetBatteryLevel());
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, NativePlugin.GetBatteryStatus());
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(1, NativePlugin.GetAccelerometerRotation());
        // Airplane mode reads false until the global setting is written as 1.
        assertFalse(NativePlugin.IsAirplaneMode());
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(NativePlugin.IsAirplaneMode());
    }

    @Test // a granted permission asks nothing; a denied one is reported and requested; no names, no request
    public void permissions() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(RECORD_AUDIO);
        // Neither RequestPermissions nor the check for the already granted CAMERA may record a
        // permission request.
        NativePlugin.RequestPermissions();
        NativePlugin.CheckAndRequestPermissions(CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(NativePlugin.CheckSelfPermissions(CAMERA));
        // True only when every named permission is granted; one denied name makes it false.
        assertFalse(NativePlugin.CheckSelfPermissions(CAMERA, RECORD_AUDIO));
        // False until the package manager says a rationale should be shown for at least one of the
        // named permissions, and then true.
        assertFalse(NativePlugin.ShouldShowRequestPermissionRationale(CAMERA, RECORD_AUDIO));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        assertTrue(NativePlugin.ShouldShowRequestPermissionRationale(CAMERA, RECORD_AUDIO));
        NativePlugin.CheckAndRequestPermissions(CAMERA, RECORD_AUDIO);
        // Once any named permission is denied, the whole list is requested, including the already
        // granted CAMERA, in the order given.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void toastAndClipboard() {
        NativePlugin.ShowToast("hello");
        NativePlugin.SetStringToClipboard("copied");
        // The toast and clipboard work is posted to the main thread, so neither is visible until
        // the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("copied", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test // focus is asked once while held, again after a loss, and given back with its listener
    public void audioFocus() {
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        NativePlugin.RequestAudioFocus();
        AudioManager.OnAudioFocusChangeListener first = audio.getLastAudioFocusRequest().listener;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
        NativePlugin.RequestAudioFocus();
        // While focus is held, the latest request's listener is unchanged, so no second listener
        // is made.
        assertSame(first, audio.getLastAudioFocusRequest().listener);
        // A loss delivered to the listener lets the next request create a new listener.
        first.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        NativePlugin.RequestAudioFocus();
        AudioManager.OnAudioFocusChangeListener second = audio.getLastAudioFocusRequest().listener;
        assertNotSame(first, second);
        NativePlugin.AbandonAudioFocus();
        // Abandoning focus hands back the listener from the latest request.
        assertSame(second, audio.getLastAbandonedAudioFocusListener());
    }

    @Test // hidden, pulled out by the user and hidden again by the timer, shown again
    public void statusBar() throws Exception {
        View decor = activity.getWindow().getDecorView();
        NativePlugin.DisableStatusBar();
        assertEquals(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        // Clearing the flags and dispatching the change acts as the user pulling the bars out.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        // Polls up to 100 times, 50 ms apart, which is about five seconds, for the plug-in's timer
        // to hide the bars again; the looper must be idled for its posted work to run.
        for (int i = 0; i < 100 && decor.getSystemUiVisibility() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        // With only-status-bar mode on, enabling the status bar still leaves the navigation bar
        // hidden.
        NativePlugin.SetOnlyStatusBarMode(true);
        NativePlugin.EnableStatusBar();
        assertEquals(SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
    }
}
