package jp.co.zenvanex.nostatusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.alvorix.ReflectiveApplication;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does (the manifest's Application, then the launcher activity) and prints its state. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheApp() {
        UnityPlayerActivityStatusBar a = Robolectric.buildActivity(UnityPlayerActivityStatusBar.class).setup().get();
        View decor = a.getWindow().getDecorView();
        Object info = ReflectionHelpers.getField(decor, "mListenerInfo");
        assertTrue(a.getApplication() instanceof ReflectiveApplication);
        assertSame(a, UnityPlayer.currentActivity);
        assertTrue(ReflectionHelpers.getField(info, "mOnSystemUiVisibilityChangeListener") instanceof UnityPlayerActivityStatusBar$10);
        assertEquals(0, a.GetCutoutHeight()); // the default display has no cutout
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility()); // all modes start off

        System.out.println("Application: " + a.getApplication().getClass().getName()
                + "\nActivity: " + a.getClass().getName() + " (UnityPlayer.currentActivity: " + (UnityPlayer.currentActivity == a) + ")"
                + "\nModes: fullScreen=" + a.isFullScreenMode() + " hideNavigationBar=" + a.isHideNavigationBar()
                + " hideStatusBar=" + a.isHideStatusBar() + " showSystemUI=" + a.showSystemUI
                + " editSystemUi=" + a.isEnableEditSystemUi()
                + "\nSystem UI visibility: 0x" + Integer.toHexString(decor.getSystemUiVisibility())
                + ", window flags: 0x" + Integer.toHexString(a.getWindow().getAttributes().flags)
                + "\nDisplay " + a.RequestDisplayWidth() + "x" + a.RequestDisplayHeight()
                + ", visible " + a.RequestVisibleDisplayWidth() + "x" + a.RequestVisibleDisplayHeight()
                + ", real height " + a.RequestScreenRealHeight() + ", status bar " + a.RequestStatusBarHeight()
                + ", navigation bar " + a.RequestNavigationBarHeight() + ", cutout " + a.GetCutoutHeight()
                + ", stage " + a.GetStageIndex() + ", GPGS " + a.GetGPGSAvalibale());
    }
}
