/*
 * Hides the status bar, then hands the job of watching for its return to
 * StatusBarVisibilityListener.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class DisableStatusBarRunnable implements Runnable {
    static {
        // Runs once when the class is initialized, before run can be called.
        NativeBridge.classes2ab0(506);
    }

    DisableStatusBarRunnable() {
    }

    @Override
    public void run() {
        NativePlugin.hideStatusBar();
        // Registered after hiding, so the listener reacts only to later changes; it replaces any
        // listener already on the decor view, and EnableStatusBarRunnable clears it.
        UnityPlayer.currentActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new StatusBarVisibilityListener(this));
    }

}
