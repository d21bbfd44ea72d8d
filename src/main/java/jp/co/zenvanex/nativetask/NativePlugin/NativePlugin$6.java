package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;

final class NativePlugin$6 implements Runnable {
    final String val$text;

    static {
        NativeBridge.classes2ab0(509);
    }

    /**
     * The text is fixed at construction, and a String cannot change afterwards.
     */
    NativePlugin$6(String str) {
        this.val$text = str;
    }

    @Override
    public native void run();

}
