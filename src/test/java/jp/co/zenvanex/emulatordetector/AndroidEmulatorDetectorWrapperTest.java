/*
 * Checks that AndroidEmulatorDetectorWrapper answers through a callback, with
 * UnityPlayer.currentActivity set for it. The default build properties read as not an emulator,
 * and once the hardware is set to ranchu they read as one. Answers are collected in call order, so
 * the expected list is false, then true.
 */
package jp.co.zenvanex.emulatordetector;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AndroidEmulatorDetectorWrapperTest {
    @Test // Robolectric's own build properties, then an emulator's
    public void detectsFromBuildProperties() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        List<Boolean> results = new ArrayList<>();
        AndroidEmulatorDetectorWrapper wrapper = new AndroidEmulatorDetectorWrapper();
        wrapper.IsEmulator(results::add);
        ShadowBuild.setHardware("ranchu");
        wrapper.IsEmulator(results::add);
        assertEquals(Arrays.asList(false, true), results);
    }
}
