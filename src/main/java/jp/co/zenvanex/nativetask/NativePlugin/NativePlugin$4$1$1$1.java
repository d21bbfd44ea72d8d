package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;

class NativePlugin$4$1$1$1 implements Runnable {
    final NativePlugin$4$1$1 this$2;

    static {
        NativeBridge.classes2ab0(161);
    }

    /**
     * Keeps the enclosing timer task reachable for as long as this runnable lives.
     */
    NativePlugin$4$1$1$1(NativePlugin$4$1$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        if (NativePlugin.st_bStatusBarDisabled) {
            NativePlugin.hideStatusBar();
        }
    }

}
