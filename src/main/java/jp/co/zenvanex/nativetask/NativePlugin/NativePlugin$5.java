package jp.co.zenvanex.nativetask.NativePlugin;

import com.nativeloader.NativeBridge;

final class NativePlugin$5 implements Runnable {
    static {
        // Runs once when the class is initialized, before run can be called.
        NativeBridge.classes2ab0(508);
    }

    NativePlugin$5() {
    }

    @Override
    public native void run();

}
