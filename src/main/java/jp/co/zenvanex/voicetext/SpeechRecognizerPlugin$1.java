package jp.co.zenvanex.voicetext;

import android.os.Bundle;
import android.speech.RecognitionListener;

import com.nativeloader.NativeBridge;

/**
 * Implements every RecognitionListener callback; onError receives a SpeechRecognizer error code,
 * and results arrive as Bundles in onPartialResults and onResults.
 */
final class SpeechRecognizerPlugin$1 implements RecognitionListener {
    SpeechRecognizerPlugin$1() {
    }

    @Override
    public native void onBeginningOfSpeech();

    @Override
    public native void onBufferReceived(byte[] buffer);

    @Override
    public native void onEndOfSpeech();

    @Override
    public native void onError(int error);

    @Override
    public native void onEvent(int eventType, Bundle bundle);

    @Override
    public native void onPartialResults(Bundle bundle);

    @Override
    public native void onReadyForSpeech(Bundle bundle);

    @Override
    public native void onResults(Bundle bundle);

    @Override
    public native void onRmsChanged(float rmsdB);

    static {
        NativeBridge.classes2ab0(252);
    }
}
