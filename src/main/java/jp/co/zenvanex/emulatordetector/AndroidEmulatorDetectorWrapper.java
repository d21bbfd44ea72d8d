package jp.co.zenvanex.emulatordetector;

import com.nativeloader.NativeBridge;

public class AndroidEmulatorDetectorWrapper {
    AndroidEmulatorDetectCallback detectCallback;

    static {
        // Runs once when the class is initialized, before IsEmulator can be called.
        NativeBridge.classes2ab0(481);
    }

    public native void IsEmulator(final AndroidEmulatorDetectCallback callback);
}
