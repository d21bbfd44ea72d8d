/*
 * Shows the action bar of the held UnityPlayerActivityStatusBar again, the counterpart of
 * HideActionBarRunnable.
 */
package jp.co.zenvanex.nostatusbar;

import android.app.ActionBar;

import com.nativeloader.NativeBridge;

class ShowActionBarRunnable implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(5);
    }

    ShowActionBarRunnable(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ActionBar actionBar = this$0.getActionBar();
        // A theme without an action bar gives null here, and then the call does nothing.
        if (actionBar != null) {
            actionBar.show();
        }
    }

}
