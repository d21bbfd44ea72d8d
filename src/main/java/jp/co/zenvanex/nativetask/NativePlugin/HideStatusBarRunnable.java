/*
 * Last step of the delayed re-hide: HideStatusBarTimerTask runs it on the UI thread, and it hides
 * the status bar again.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;

class HideStatusBarRunnable implements Runnable {
    final HideStatusBarTimerTask this$2;

    static {
        NativeBridge.classes2ab0(161);
    }

    /**
     * Keeps the enclosing timer task reachable for as long as this runnable lives.
     */
    HideStatusBarRunnable(HideStatusBarTimerTask this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Checked when this runs, after the delay, so if the bar was re-enabled in the meantime
        // nothing is hidden.
        if (NativePlugin.st_bStatusBarDisabled) {
            NativePlugin.hideStatusBar();
        }
    }

}
