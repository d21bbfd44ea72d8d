/*
 * Undoes DisableStatusBarRunnable on the current Unity activity: it removes the re-hiding
 * listener, then clears the status bar flags.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.view.View;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class EnableStatusBarRunnable implements Runnable {
    static {
        // Runs once when the class is initialized, before run can be called.
        NativeBridge.classes2ab0(508);
    }

    EnableStatusBarRunnable() {
    }

    @Override
    public void run() {
        View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        // Removed first, so the flag change below does not reach StatusBarVisibilityListener and
        // schedule another hide.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        // AND with the complement clears only the bits in NativePlugin.statusBarFlags and keeps
        // all others; for example, flags 0b0110 with statusBarFlags 0b0100 give 0b0010.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~NativePlugin.statusBarFlags());
    }

}
