/*
 * Callback with a single boolean result, which EmulatorDetectorListener forwards to the game.
 */
package jp.co.zenvanex.emulatordetector;

/**
 * The game's callback for AndroidEmulatorDetectorWrapper.IsEmulator.
 */
public interface AndroidEmulatorDetectCallback {
    void onResult(boolean isEmulator);
}
