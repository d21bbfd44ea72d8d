/*
 * Forwards text-to-speech progress to Unity like InitUtteranceListener, and also reports error
 * codes and stopped utterances.
 */
package jp.co.zenvanex.voicetext;

import android.speech.tts.UtteranceProgressListener;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class UtteranceListener extends UtteranceProgressListener {
    UtteranceListener() {
    }

    @Override
    public void onStart(String utteranceId) {
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnStart", utteranceId);
    }

    @Override
    public void onDone(String utteranceId) {
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnDone", utteranceId);
    }

    /**
     * Both onError overloads are overridden: the single-argument one is abstract, and the one with
     * an error code comes from newer platform levels.
     */
    @Override
    public void onError(String utteranceId, int errorCode) {
        // Id and code are joined by a space: utterance "u1" with code 5 sends "u1 5".
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnError", utteranceId + " " + errorCode);
    }

    @Override
    public void onError(String utteranceId) {
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnError", utteranceId);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        // The interrupted flag is dropped, so Unity hears the same OnStop whether speech was cut
        // off mid-way or the utterance was only removed from the queue.
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnStop", utteranceId);
    }

    static {
        NativeBridge.classes2ab0(484);
    }
}
