/*
 * Waits for the text-to-speech engine to finish starting, then speaks the one message held since
 * construction. On success it installs an InitUtteranceListener on TextToSpeechPlugin.tts and
 * passes message, language, rate and pitch to TextToSpeechPlugin.Speech. On failure it sends
 * OnError to Unity and speaks nothing.
 */
package jp.co.zenvanex.voicetext;

import android.speech.tts.TextToSpeech;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    final String val$language;
    final String val$message;
    final float val$pitch;
    final float val$speechRate;

    /**
     * Order is message, language, rate, pitch; rate and pitch are both floats, so swapping them
     * still compiles.
     */
    TextToSpeechInitListener(String message, String language, float speechRate, float pitch) {
        this.val$message = message;
        this.val$language = language;
        this.val$speechRate = speechRate;
        this.val$pitch = pitch;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            // A status of -1 arrives in Unity as "init -1".
            UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnError", "init " + status);
            return;
        }
        // Installed before speaking, so the first utterance's OnStart already reaches Unity.
        TextToSpeechPlugin.tts.setOnUtteranceProgressListener(new InitUtteranceListener(this));
        TextToSpeechPlugin.Speech(val$message, val$language, val$speechRate, val$pitch);
    }

    static {
        NativeBridge.classes2ab0(485);
    }
}
