/*
 * Forwards speech recognition outcomes to the Unity object named by
 * SpeechRecognizerPlugin.callbackGameObject. Error codes go as decimal text, and partial or final
 * candidates go as one newline-separated string. Level, buffer, event and start or end notices are
 * ignored.
 */
package jp.co.zenvanex.voicetext;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

/**
 * Implements every RecognitionListener callback; onError receives a SpeechRecognizer error code,
 * and results arrive as Bundles in onPartialResults and onResults.
 */
final class SpeechRecognitionListener implements RecognitionListener {
    SpeechRecognitionListener() {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // The code goes as digits: an error code of 3 is sent as "3", and Unity maps the codes
        // itself.
        UnityPlayer.UnitySendMessage(SpeechRecognizerPlugin.callbackGameObject, "OnError", String.valueOf(error));
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Each candidate becomes one line, so candidates "hello" and "yellow" arrive as
        // "hello\nyellow".
        UnityPlayer.UnitySendMessage(SpeechRecognizerPlugin.callbackGameObject, "OnPartialResults", TextUtils.join("\n", bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)));
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
    }

    @Override
    public void onResults(Bundle bundle) {
        // Joined the same way as partial results; Unity tells the two apart only by the method
        // name.
        UnityPlayer.UnitySendMessage(SpeechRecognizerPlugin.callbackGameObject, "OnResults", TextUtils.join("\n", bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)));
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    static {
        NativeBridge.classes2ab0(252);
    }
}
