/*
 * Re-applies the held activity's chosen hiding whenever a bar reappears. It reads the activity's
 * fullScreenMode, hideNavigationBar and hideStatusBar fields on every change.
 */
package jp.co.zenvanex.nostatusbar;

import android.view.View;

import com.nativeloader.NativeBridge;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(241);
    }

    SystemUiVisibilityListener(UnityPlayerActivityStatusBar this$0) {
        this.this$0 = this$0;
    }

    /**
     * flag is a bitmask of View SYSTEM_UI_FLAG_ values. Test single bits rather than comparing the
     * whole value.
     */
    @Override
    public void onSystemUiVisibilityChange(int flag) {
        // A bar counts as shown when its hiding bit is clear; for example, flag 0x4 (FULLSCREEN
        // only) gives navigationShown true and statusShown false.
        boolean navigationShown = (flag & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        boolean statusShown = (flag & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        // Full-screen mode wins: it restores the hiding of both bars at once, and the return skips
        // the single-bar checks below.
        if (this$0.fullScreenMode && (navigationShown || statusShown)) {
            this$0.fullScreenMode();
            return;
        }
        // The two checks below are independent, so with both bars shown and both fields set, both
        // methods run.
        if (this$0.hideNavigationBar && navigationShown) {
            this$0.hideNavigationBar();
        }
        if (this$0.hideStatusBar && statusShown) {
            this$0.hideStatusBar();
        }
    }

}
