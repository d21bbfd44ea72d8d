/*
 * Each test builds a fresh activity through resume, calls one of its screen-mode methods, and
 * reads the result back from the decor view's system UI visibility bits and the window's layout
 * flags. The display figures are checked under a fixed device configuration. The system UI
 * visibility listener is fed visibility changes by hand, and a display cutout is pushed through
 * the insets controller before attach. The last test checks that a forced layout writes the view
 * tree to the log.
 */
package jp.co.zenvanex.nostatusbar;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;
import static android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewRootImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityStatusBarTest {
    /**
     * JUnit makes a new test-class instance per test method, so no mode set in one test leaks into
     * another.
     */
    private final UnityPlayerActivityStatusBar a = Robolectric.buildActivity(UnityPlayerActivityStatusBar.class).setup().get();
    private final View decor = a.getWindow().getDecorView();

    private int flags() {
        return a.getWindow().getAttributes().flags;
    }

    @Test
    public void screenModesSetTheWindowsSystemUi() {
        a.fullScreenMode();
        a.hideActionBar();
        // Masking with the four flags ignores any other bits the activity or platform may set; all
        // four must be present.
        int all = SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LOW_PROFILE;
        assertEquals(all, decor.getSystemUiVisibility() & all);
        assertTrue(a.isFullScreenMode() && (flags() & FLAG_FULLSCREEN) != 0);
        assertFalse(a.getActionBar().isShowing());

        a.ShowSystemUi();
        a.showActionBar();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        // Going back to visible UI must also put FLAG_FORCE_NOT_FULLSCREEN on the window, not just
        // clear the visibility bits.
        assertTrue(a.showSystemUI && !a.isFullScreenMode() && (flags() & FLAG_FORCE_NOT_FULLSCREEN) != 0);
        assertTrue(a.getActionBar().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void displayFiguresComeFromTheDevice() {
        assertEquals(540, a.RequestDisplayWidth());
        assertEquals(960, a.RequestDisplayHeight());
        assertEquals(540, a.RequestVisibleDisplayWidth());
        assertEquals(960, a.RequestVisibleDisplayHeight());
        assertEquals(960, a.RequestScreenRealHeight());
        assertEquals(36, a.RequestStatusBarHeight()); // 24dp
        assertEquals(72, a.RequestNavigationBarHeight()); // 48dp
    }

    @Test
    public void listenerRehidesOnlyTheBarsTheSystemShowed() {
        a.hideStatusBar();
        // The decor's bits are zeroed first, so the assertion sees only what the listener writes
        // back. The listener is told the navigation bar is still hidden and the status bar is
        // shown, and only FULLSCREEN may return.
        decor.setSystemUiVisibility(0); // the system shows the bars again
        decor.dispatchSystemUiVisibilityChanged(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION));

        a.ClearFlags(); // no mode left: nothing to re-hide, window flags reset
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(0, flags() & (FLAG_FULLSCREEN | FLAG_FORCE_NOT_FULLSCREEN));
        assertFalse(a.isHideStatusBar() || a.isHideNavigationBar() || a.isFullScreenMode() || a.showSystemUI);
    }

    @Test
    public void attachReadsTheCutoutAndReappliesModes() {
        ViewRootImpl root = decor.getViewRootImpl();
        // This copies the current insets state with its sources and adds a 40 px top cutout with
        // safe inset 40 and bounding rect 100..200 × 0..40. Idling the looper delivers the change
        // before attach.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 40, 0, 0), null, new Rect(100, 0, 200, 40), null, null));
        root.getInsetsController().onStateChanged(state);
        ShadowLooper.idleMainLooper();
        a.hideNavigationBar();
        // Clearing the visibility after choosing a mode means the next assertion holds only if
        // onAttachedToWindow applies the mode again.
        decor.setSystemUiVisibility(0);

        a.onAttachedToWindow();
        assertEquals(40, a.GetCutoutHeight());
        assertTrue((decor.getSystemUiVisibility() & SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void forceRootViewLayoutLogsTheViewTree() {
        ShadowLog.clear();
        a.ForceRootViewLayout();
        assertTrue(decor.isLayoutRequested());
        // The content FrameLayout is expected at four spaces of indentation, identified by
        // android.R.id.content, under the log tag "StatusBar".
        assertTrue(ShadowLog.getLogsForTag("StatusBar").stream().anyMatch(l -> l.msg.startsWith("    android.widget.FrameLayout id=" + android.R.id.content)));
    }
}
