/*
 * Adapts EmulatorDetector's listener to the game's AndroidEmulatorDetectCallback. The detector
 * calls onResult, and the verdict passes unchanged to the callback stored at construction.
 */
package jp.co.zenvanex.emulatordetector;

import com.framgia.android.emulator.EmulatorDetector;
import com.nativeloader.NativeBridge;

/**
 * Listener handed to EmulatorDetector. It holds the wrapper and the caller's callback, both fixed
 * at construction, for as long as this listener is reachable.
 */
class EmulatorDetectorListener
implements EmulatorDetector.OnEmulatorDetectorListener {
    final AndroidEmulatorDetectorWrapper this$0;
    final AndroidEmulatorDetectCallback val$callback;

    static {
        // Runs once when the class is initialized, before the constructor or onResult can run.
        NativeBridge.classes2ab0(278);
    }

    EmulatorDetectorListener(AndroidEmulatorDetectorWrapper this$0, AndroidEmulatorDetectCallback detectCallback) {
        this.this$0 = this$0;
        this.val$callback = detectCallback;
    }

    /**
     * isEmulator is the detector's verdict for the current device.
     */
    @Override
    public void onResult(boolean isEmulator) {
        // Runs on whichever thread the detector calls back on, with no thread switch here; the
        // stored callback must be non-null or this throws NullPointerException.
        val$callback.onResult(isEmulator);
    }

}
