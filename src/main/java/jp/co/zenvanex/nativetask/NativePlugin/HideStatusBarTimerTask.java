/*
 * Timer task scheduled by StatusBarVisibilityListener; when its delay ends, it moves the work to
 * the UI thread through HideStatusBarRunnable.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

import java.util.TimerTask;

class HideStatusBarTimerTask extends TimerTask {
    final StatusBarVisibilityListener this$1;

    static {
        NativeBridge.classes2ab0(396);
    }

    HideStatusBarTimerTask(StatusBarVisibilityListener this$1) {
        this.this$1 = this$1;
    }

    /**
     * A TimerTask runs on its Timer's background thread, not on the UI thread.
     */
    @Override
    public void run() {
        // View changes must happen on the UI thread, so the hide is posted there instead of
        // running on the timer thread; the activity is read at this moment.
        UnityPlayer.currentActivity.runOnUiThread(new HideStatusBarRunnable(this));
    }

}
