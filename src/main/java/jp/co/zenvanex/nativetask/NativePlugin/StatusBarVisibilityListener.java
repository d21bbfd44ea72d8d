/*
 * Watches the decor view's system UI flags after DisableStatusBarRunnable hides the status bar,
 * and schedules a delayed re-hide each time the bar shows again.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.view.View;

import com.nativeloader.NativeBridge;

import java.util.Timer;

class StatusBarVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final DisableStatusBarRunnable this$0;

    static {
        NativeBridge.classes2ab0(433);
    }

    StatusBarVisibilityListener(DisableStatusBarRunnable this$0) {
        this.this$0 = this$0;
    }

    /**
     * visibility is a bitmask of View SYSTEM_UI_FLAG_ values. Test single bits rather than
     * comparing the whole value.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A clear FULLSCREEN bit means the status bar is visible; changes that keep the bar hidden
        // are ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // A new Timer is created each time, so every change that shows the bar schedules its
            // own one-shot task after STATUS_BAR_HIDE_DELAY_MS.
            new Timer().schedule(new HideStatusBarTimerTask(this), NativePlugin.STATUS_BAR_HIDE_DELAY_MS);
        }
    }

}
