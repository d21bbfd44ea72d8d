package jp.co.zenvanex.voicetext;

import android.speech.tts.TextToSpeech;

import com.nativeloader.NativeBridge;

final class TextToSpeechPlugin$1 implements TextToSpeech.OnInitListener {
    final /* synthetic */ String val$language;
    final /* synthetic */ String val$message;
    final /* synthetic */ float val$pitch;
    final /* synthetic */ float val$speechRate;

    /**
     * Order is message, language, rate, pitch; rate and pitch are both floats, so swapping them
     * still compiles.
     */
    TextToSpeechPlugin$1(String str, String str2, float f, float f2) {
        this.val$message = str;
        this.val$language = str2;
        this.val$speechRate = f;
        this.val$pitch = f2;
    }

    @Override
    public native void onInit(int status);

    static {
        NativeBridge.classes2ab0(485);
    }
}
