/*
 * Hides only the status bar of the held activity, through both the decor view's system UI flags
 * and the window's fullscreen flag.
 */
package jp.co.zenvanex.nostatusbar;

import android.view.View;
import android.view.WindowManager;

import com.nativeloader.NativeBridge;

class HideStatusBarRunnable implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(8);
    }

    HideStatusBarRunnable(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        View decor = this$0.getWindow().getDecorView();
        // ORs in only the status bar bits, so the navigation bar stays as it was; IMMERSIVE_STICKY
        // keeps the bar hidden after a swipe shows it briefly.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Same order as in FullScreenModeRunnable: the forcing flag is cleared first and
        // FULLSCREEN is added after it, so the window never holds both.
        this$0.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this$0.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
