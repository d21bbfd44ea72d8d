/*
 * Drives TextToSpeechPlugin and SpeechRecognizerPlugin through Robolectric's shadows and checks
 * what they send to UnityPlayer.messages, where each message is recorded as a handler, method and
 * message triple. The speech engine does not start by itself here, so startEngine fires its init
 * listener with a chosen status. setUp resets the static engine and the message list so no test
 * sees another's state.
 */
package jp.co.zenvanex.voicetext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class VoiceTextTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // tts is static and reused by later calls, so an engine left from one test would otherwise
        // serve the next.
        TextToSpeechPlugin.tts = null;
        UnityPlayer.messages.clear();
    }

    private void assertMessages(String handler, String... methodAndMessage) {
        // Arguments come in method/message pairs, so 8 strings mean 4 messages. Each is compared
        // with its handler as one triple.
        assertEquals(methodAndMessage.length / 2, UnityPlayer.messages.size());
        for (int i = 0; i < methodAndMessage.length; i += 2) {
            assertArrayEquals(new String[]{handler, methodAndMessage[i], methodAndMessage[i + 1]}, UnityPlayer.messages.get(i / 2));
        }
    }

    private static void startEngine(int status) {
        // Calls the init listener with the chosen status, then idles the main looper so work the
        // plugin posted from onInit runs.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(status);
        ShadowLooper.idleMainLooper();
    }

    @Test // speaks once the engine starts ($1, $1$1), then again on the same engine ($2)
    public void speaksAndReportsProgress() {
        // Without this, setLanguage for "ja-JP" would be reported as unavailable.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        // This call comes before the engine has started, and the expected messages show the text
        // is still spoken once init succeeds.
        TextToSpeechPlugin.TextToSpeech(activity, "konnichiwa", "ja-JP", 1.2f, 0.9f);
        startEngine(TextToSpeech.SUCCESS);
        TextToSpeechPlugin.TextToSpeech(activity, "sayonara", "ja-JP", 1f, 1f);
        ShadowLooper.idleMainLooper();
        assertEquals(Locale.JAPAN, shadowOf(TextToSpeechPlugin.tts).getCurrentLanguage());
        assertMessages("TextToSpeechHandler", "OnStart", "konnichiwa", "OnDone", "konnichiwa", "OnStart", "sayonara", "OnDone", "sayonara");
    }

    @Test
    public void reportsEngineAndLanguageFailures() {
        TextToSpeechPlugin.TextToSpeech(activity, "a", "en-US", 1f, 1f);
        startEngine(TextToSpeech.ERROR);
        // Dropping the failed engine makes the next call create a new one instead of reusing it.
        TextToSpeechPlugin.tts = null;
        TextToSpeechPlugin.TextToSpeech(activity, "b", "xx-YY", 1f, 1f);
        startEngine(TextToSpeech.SUCCESS);
        // -1 is TextToSpeech.ERROR and -2 is TextToSpeech.LANG_NOT_SUPPORTED. "xx-YY" was never
        // made available, so nothing may be spoken.
        assertMessages("TextToSpeechHandler", "OnError", "init -1", "OnError", "language xx-YY -2");
        assertEquals(Arrays.asList(), shadowOf(TextToSpeechPlugin.tts).getSpokenTextList());
    }

    @Test // partial and final results, then an error code
    public void recognisesSpeech() {
        SpeechRecognizerPlugin.StartSpeechRecognizer(activity);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello", "hallo")));
        recognizer.triggerOnPartialResults(results);
        recognizer.triggerOnResults(results);
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Result strings are joined with newlines, and ERROR_NO_MATCH is SpeechRecognizer's code
        // 7, sent as text.
        assertMessages("SpeechRecognizerHandler", "OnPartialResults", "hello\nhallo", "OnResults", "hello\nhallo", "OnError", "7");
    }
}
