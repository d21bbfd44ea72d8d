/*
 * Starts an emulator check on Unity's current activity and passes the given callback to a new
 * listener that the detector calls back, also keeping the callback in a field.
 */
package jp.co.zenvanex.emulatordetector;

import com.framgia.android.emulator.EmulatorDetector;
import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidEmulatorDetectorWrapper {
    AndroidEmulatorDetectCallback detectCallback;

    static {
        NativeBridge.classes2ab0(481);
    }

    public void IsEmulator(final AndroidEmulatorDetectCallback callback) {
        this.detectCallback = callback;
        EmulatorDetector.with(UnityPlayer.currentActivity).detect(new EmulatorDetectorListener(this, callback));
    }
}
