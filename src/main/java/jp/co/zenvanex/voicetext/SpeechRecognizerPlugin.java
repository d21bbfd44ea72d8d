package jp.co.zenvanex.voicetext;

import android.app.Activity;

import com.nativeloader.NativeBridge;

public class SpeechRecognizerPlugin {

    private static final String callbackGameObject = "SpeechRecognizerHandler";

    /**
     * Takes the current Activity; static, so no instance is created.
     */
    public static native void StartSpeechRecognizer(final Activity curActivity);

    static {
        NativeBridge.classes2ab0(439);
    }
}
