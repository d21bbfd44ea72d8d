package jp.co.zenvanex.voicetext;

import android.speech.tts.UtteranceProgressListener;

import com.nativeloader.NativeBridge;

/**
 * Overrides only the three abstract callbacks; the newer error and stop callbacks keep the base
 * class defaults.
 */
class TextToSpeechPlugin$1$1 extends UtteranceProgressListener {
    final /* synthetic */ TextToSpeechPlugin$1 this$0;

    TextToSpeechPlugin$1$1(TextToSpeechPlugin$1 outer) {
        this.this$0 = outer;
    }

    @Override
    public native void onStart(String utteranceId);

    @Override
    public native void onDone(String utteranceId);

    @Override
    public native void onError(String utteranceId);

    static {
        NativeBridge.classes2ab0(166);
    }
}
