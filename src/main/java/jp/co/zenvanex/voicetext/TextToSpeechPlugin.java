/*
 * Speaks text through one static TextToSpeech engine and reports an unusable language to the Unity
 * object TextToSpeechHandler through an OnError message. The first call only creates the engine
 * and hands the text and settings to TextToSpeechInitListener, because the engine cannot speak
 * before its init callback. Later calls set a fresh UtteranceListener and speak through Speech.
 */
package jp.co.zenvanex.voicetext;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class TextToSpeechPlugin {

    static TextToSpeech tts;

    static final String callbackGameObject = "TextToSpeechHandler";

    public static void TextToSpeech(Context context, final String textOut, final String languageCode, final float speechRate, final float voicePitch) {
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeechInitListener(textOut, languageCode, speechRate, voicePitch));
            return;
        }
        tts.setOnUtteranceProgressListener(new UtteranceListener());
        Speech(textOut, languageCode, speechRate, voicePitch);
    }

    /**
     * Requires tts to be set. On missing or unsupported language data it sends "language <code>
     * <result>" and speaks nothing. QUEUE_FLUSH drops any utterance still queued, and the text
     * itself serves as the utterance id.
     */
    static void Speech(String textOut, String languageCode, float speechRate, float voicePitch) {
        int result = tts.setLanguage(Locale.forLanguageTag(languageCode));
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            UnityPlayer.UnitySendMessage(callbackGameObject, "OnError", "language " + languageCode + " " + result);
            return;
        }
        tts.setSpeechRate(speechRate);
        tts.setPitch(voicePitch);
        tts.speak(textOut, TextToSpeech.QUEUE_FLUSH, null, textOut);
    }

    static {
        NativeBridge.classes2ab0(489);
    }
}
