package jp.co.zenvanex.voicetext;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.nativeloader.NativeBridge;

public class TextToSpeechPlugin {

    /**
     * One static slot, so at most one TextToSpeech engine is held at a time.
     */
    private static TextToSpeech tts;

    private static final String callbackGameObject = "TextToSpeechHandler";

    public static native void TextToSpeech(Context context, final String textOut, final String languageCode, final float speechRate, final float voicePitch);

    private static native void Speech(String textOut, String languageCode, float speechRate, float voicePitch);

    static {
        NativeBridge.classes2ab0(489);
    }
}
