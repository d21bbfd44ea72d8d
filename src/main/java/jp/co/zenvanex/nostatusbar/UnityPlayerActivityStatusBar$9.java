package jp.co.zenvanex.nostatusbar;

import com.nativeloader.NativeBridge;

class UnityPlayerActivityStatusBar$9 implements Runnable {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(3);
    }

    UnityPlayerActivityStatusBar$9(UnityPlayerActivityStatusBar this$0) {
        // Holds the activity, which stays reachable until this runnable is discarded.
        this.this$0 = this$0;
    }

    @Override
    public native void run();

}
