/*
 * An audio-focus listener with no state, whose focus-change handler is declared native, so its
 * body is not written in Java.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.media.AudioManager;

import com.nativeloader.NativeBridge;

final class NativePlugin$3 implements AudioManager.OnAudioFocusChangeListener {
    static {
        NativeBridge.classes2ab0(505);
    }

    NativePlugin$3() {
    }

    @Override
    public native void onAudioFocusChange(int focusChange);

}
