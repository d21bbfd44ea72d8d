/*
 * Asks the held activity's root view for a new layout pass, without the forceLayout used by
 * ForceRootViewLayoutRunnable.
 */
package jp.co.zenvanex.nostatusbar;

import com.nativeloader.NativeBridge;

class RequestRootViewLayoutRunnable implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(16);
    }

    RequestRootViewLayoutRunnable(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // The pass is scheduled rather than run during this call, and, unlike
        // ForceRootViewLayoutRunnable, nothing is passed to ViewDebugInfo.
        this$0.getWindow().getDecorView().getRootView().requestLayout();
    }

}
