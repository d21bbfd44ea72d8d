package jp.co.zenvanex.voicetext;

import android.speech.tts.UtteranceProgressListener;

import com.nativeloader.NativeBridge;

final class TextToSpeechPlugin$2 extends UtteranceProgressListener {
    TextToSpeechPlugin$2() {
    }

    @Override
    public native void onStart(String utteranceId);

    @Override
    public native void onDone(String utteranceId);

    /**
     * Both onError overloads are overridden: the single-argument one is abstract, and the one with
     * an error code comes from newer platform levels.
     */
    @Override
    public native void onError(String utteranceId, int errorCode);

    @Override
    public native void onError(String utteranceId);

    @Override
    public native void onStop(String utteranceId, boolean interrupted);

    static {
        NativeBridge.classes2ab0(484);
    }
}
