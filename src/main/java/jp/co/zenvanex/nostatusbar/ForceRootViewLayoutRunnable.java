/*
 * Forces a full relayout of the held activity's root view, then passes that view to ViewDebugInfo.
 */
package jp.co.zenvanex.nostatusbar;

import android.view.View;

import com.nativeloader.NativeBridge;

class ForceRootViewLayoutRunnable implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(19);
    }

    ForceRootViewLayoutRunnable(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        View root = this$0.getWindow().getDecorView().getRootView();
        // forceLayout marks the root as needing layout even if its size is unchanged, and
        // requestLayout then asks for the pass.
        root.forceLayout();
        root.requestLayout();
        // The layout request is only queued, so ViewDebugInfo may see the views before the new
        // pass has run.
        this$0.ViewDebugInfo(root, 0);
    }

}
