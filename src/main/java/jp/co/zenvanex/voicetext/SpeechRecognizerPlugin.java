/*
 * Starts Android speech recognition with the free-form language model and partial results, and
 * reports to a new SpeechRecognitionListener. All work runs on the activity's UI thread, which
 * SpeechRecognizer requires. Each start replaces the recogniser held in the static field.
 */
package jp.co.zenvanex.voicetext;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.nativeloader.NativeBridge;

public class SpeechRecognizerPlugin {

    static final String callbackGameObject = "SpeechRecognizerHandler";

    /** The running recogniser, destroyed when the next one starts. */
    private static SpeechRecognizer recognizer;

    public static void StartSpeechRecognizer(final Activity curActivity) {
        curActivity.runOnUiThread(() -> {
            // The old instance is destroyed first, so a new start does not leave the earlier one
            // listening and holding resources.
            if (recognizer != null) {
                recognizer.destroy();
            }
            recognizer = SpeechRecognizer.createSpeechRecognizer(curActivity);
            recognizer.setRecognitionListener(new SpeechRecognitionListener());
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizer.startListening(intent);
        });
    }

    static {
        NativeBridge.classes2ab0(439);
    }
}
