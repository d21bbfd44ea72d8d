/*
 * Forwards text-to-speech progress to the Unity object named by
 * TextToSpeechPlugin.callbackGameObject. The utterance id is the message for OnStart, OnDone and
 * OnError.
 */
package jp.co.zenvanex.voicetext;

import android.speech.tts.UtteranceProgressListener;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

/**
 * Overrides only the three abstract callbacks; the newer error and stop callbacks keep the base
 * class defaults.
 */
class InitUtteranceListener extends UtteranceProgressListener {
    final TextToSpeechInitListener this$0;

    InitUtteranceListener(TextToSpeechInitListener outer) {
        this.this$0 = outer;
    }

    @Override
    public void onStart(String utteranceId) {
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnStart", utteranceId);
    }

    @Override
    public void onDone(String utteranceId) {
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnDone", utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        // Only the id is sent, so Unity cannot tell one kind of error from another here.
        UnityPlayer.UnitySendMessage(TextToSpeechPlugin.callbackGameObject, "OnError", utteranceId);
    }

    static {
        NativeBridge.classes2ab0(166);
    }
}
