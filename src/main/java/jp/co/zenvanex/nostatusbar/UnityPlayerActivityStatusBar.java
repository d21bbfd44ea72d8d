/*
 * A Unity player activity that lets game code query display, bar and cutout sizes and switch
 * system-UI modes. Each mode method records the mode in a boolean field on the calling thread,
 * then posts a runnable that does the view work on the UI thread. onCreate installs a system-UI
 * visibility listener on the decor view. onAttachedToWindow reads the cutout's top inset from
 * Android P on and reapplies any mode recorded before the window attached. The rect and point
 * fields are shared scratch objects that every size query overwrites.
 */
package jp.co.zenvanex.nostatusbar;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayerActivity;
import com.nativeloader.NativeBridge;

public class UnityPlayerActivityStatusBar extends UnityPlayerActivity {
	private static String TAG = "StatusBar";

	/**
	 * The size queries overwrite these scratch objects and read them at once, so calls from two
	 * threads can mix their results.
	 */
	Rect rect = new Rect();
	Point point = new Point();
	int stageIndex = 0;
	int gpgsversion = 0;
	
	/**
	 * ShowSystemUi sets showSystemUI and clears the three hide flags, and ClearFlags clears all
	 * four.
	 */
	boolean showSystemUI    = false;
	boolean hideNavigationBar = false;
	boolean hideStatusBar   = false;
	boolean fullScreenMode  = false;

	/**
	 * Top safe inset of the display cutout in pixels; it stays 0 before Android P or when the
	 * display has no cutout.
	 */
	private int cutout = 0;

    static {
        // Runs once when the class is initialized, before any method below can be called.
        NativeBridge.classes2ab0(45);
    }

    public void ForceRootViewLayout() {
        runOnUiThread(new ForceRootViewLayoutRunnable(this));
    }

    public void RequestRootViewLayout() {
        runOnUiThread(new RequestRootViewLayoutRunnable(this));
    }

    public int RequestDisplayWidth() {
        // getSize gives the area available to the app, which can leave out the navigation bar;
        // RequestScreenRealHeight uses getRealSize to get the full panel.
        getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    public int RequestDisplayHeight() {
        getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }

    public int RequestVisibleDisplayWidth() {
        // The visible frame is the part of the window not covered by system bars or the keyboard,
        // so it shrinks when either one is showing.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.width();
    }

    public int RequestVisibleDisplayHeight() {
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public int RequestNavigationBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    public int RequestStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    private int getSystemDimension(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        // An id of 0 means the device has no such framework dimension, so the method returns 0
        // instead of throwing.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int RequestScreenRealHeight() {
        getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public int GetGPGSAvalibale() {
        return gpgsversion;
    }

    public void ClearFlags() {
        showSystemUI = false;
        hideNavigationBar = false;
        hideStatusBar = false;
        fullScreenMode = false;
        // With every flag cleared, a later onAttachedToWindow reapplies no mode.
        runOnUiThread(new ClearFlagsRunnable(this));
    }

    static int getLowProfileFlag() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    public int GetStageIndex() {
        return stageIndex;
    }

    public void fullScreenMode() {
        // Turning on one hide mode leaves the other hide flags as they are, so several modes can
        // be recorded at once and are all reapplied on attach.
        showSystemUI = false;
        fullScreenMode = true;
        runOnUiThread(new FullScreenModeRunnable(this));
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public void hideNavigationBar() {
        showSystemUI = false;
        hideNavigationBar = true;
        runOnUiThread(new HideNavigationBarRunnable(this));
    }

    public boolean isHideNavigationBar() {
        return hideNavigationBar;
    }

    public void hideStatusBar() {
        showSystemUI = false;
        hideStatusBar = true;
        runOnUiThread(new HideStatusBarRunnable(this));
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public void hideActionBar() {
        runOnUiThread(new HideActionBarRunnable(this));
    }

    public void showActionBar() {
        runOnUiThread(new ShowActionBarRunnable(this));
    }

    public void ShowSystemUi() {
        showSystemUI = true;
        hideNavigationBar = false;
        hideStatusBar = false;
        fullScreenMode = false;
        runOnUiThread(new ShowSystemUiRunnable(this));
    }

    public boolean isEnableEditSystemUi() {
        // System-UI edits count as possible only from KitKat (API 19) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    void ViewDebugInfo(View view, int depth) {
        // Indents two spaces per level, so a view at depth 2 gets four spaces; the walk is
        // depth-first, one log line per view.
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            indent.append("  ");
        }
        Log.d(TAG, indent + view.getClass().getName() + " id=" + view.getId() + " " + view.getWidth() + "x"
                + view.getHeight() + " visibility=" + view.getVisibility()
                + " layoutRequested=" + view.isLayoutRequested());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewDebugInfo(group.getChildAt(i), depth + 1);
            }
        }
    }

    private void addListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    public int GetCutoutHeight() {
        return cutout;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private int getCutoutHeight() {
        // getRootWindowInsets returns null before the view is attached, which is why it is read
        // from onAttachedToWindow and checked for null.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout displayCutout = insets == null ? null : insets.getDisplayCutout();
        return displayCutout == null ? 0 : displayCutout.getSafeInsetTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // DisplayCutout exists only from Android P, so older devices keep a cutout of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutout = getCutoutHeight();
        }
        // A mode asked for before attach is applied here; each call posts its runnable again, even
        // if that mode was already applied.
        if (fullScreenMode) {
            fullScreenMode();
        }
        if (hideNavigationBar) {
            hideNavigationBar();
        }
        if (hideStatusBar) {
            hideStatusBar();
        }
    }

}
