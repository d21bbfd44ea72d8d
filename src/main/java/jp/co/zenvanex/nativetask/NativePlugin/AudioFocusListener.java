/*
 * Forwards every Android audio focus change to NativePlugin.onAudioFocusChange without filtering.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.media.AudioManager;

import com.nativeloader.NativeBridge;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    static {
        // Runs once when the class is initialized, before any focus change is delivered.
        NativeBridge.classes2ab0(502);
    }

    AudioFocusListener() {
    }

    /**
     * focusChange is one of the AudioManager AUDIOFOCUS_ gain or loss codes.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every code, gain or loss, is passed on unchanged, so NativePlugin decides what each one
        // means.
        NativePlugin.onAudioFocusChange(focusChange);
    }

}
