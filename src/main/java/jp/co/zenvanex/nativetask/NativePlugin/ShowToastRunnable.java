/*
 * Shows a short toast with a fixed text over the current Unity activity.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.widget.Toast;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class ShowToastRunnable implements Runnable {
    final String val$text;

    static {
        NativeBridge.classes2ab0(509);
    }

    /**
     * The text is fixed at construction, and a String cannot change afterwards.
     */
    ShowToastRunnable(String text) {
        this.val$text = text;
    }

    @Override
    public void run() {
        // Toast.makeText needs a thread with a Looper, such as the UI thread;
        // UnityPlayer.currentActivity is read when this runs, not when it is built.
        Toast.makeText(UnityPlayer.currentActivity, val$text, Toast.LENGTH_SHORT).show();
    }

}
