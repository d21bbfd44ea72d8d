/*
 * Brings the status bar back on the UnityPlayerActivityStatusBar it holds, by resetting both its
 * system UI flags and its window flags.
 */
package jp.co.zenvanex.nostatusbar;

import android.view.View;
import android.view.WindowManager;

import com.nativeloader.NativeBridge;

class ClearFlagsRunnable implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(14);
    }

    ClearFlagsRunnable(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this replaces every system UI flag, not just the
        // fullscreen ones.
        this$0.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Clears both window flags, so the window is neither fullscreen nor forced out of it,
        // unlike ShowSystemUiRunnable, which sets the latter.
        this$0.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

}
