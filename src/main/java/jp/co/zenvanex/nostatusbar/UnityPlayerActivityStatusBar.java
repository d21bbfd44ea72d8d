package jp.co.zenvanex.nostatusbar;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;
import com.nativeloader.NativeBridge;

public class UnityPlayerActivityStatusBar extends UnityPlayerActivity {
	private static String TAG = "StatusBar";

	/**
	 * Created once per activity instance, not per call.
	 */
	Rect rect = new Rect();
	Point point = new Point();
	int stageIndex = 0;
	int gpgsversion = 0;
	
	/**
	 * All four mode flags start false when the activity is created.
	 */
	boolean showSystemUI    = false;
	boolean hideNavigationBar = false;
	boolean hideStatusBar   = false;
	boolean fullScreenMode  = false;

	/**
	 * Zero until something assigns it.
	 */
	private int cutout = 0;

    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeBridge.classes2ab0(45);
    }

    public native void ForceRootViewLayout();

    public native void RequestRootViewLayout();

    public native int RequestDisplayWidth();

    public native int RequestDisplayHeight();

    public native int RequestVisibleDisplayWidth();

    public native int RequestVisibleDisplayHeight();

    public native int RequestNavigationBarHeight();

    public native int RequestStatusBarHeight();

    public native int RequestScreenRealHeight();

    public native int GetGPGSAvalibale();

    public native void ClearFlags();

    private static native int getLowProfileFlag();

    public native int GetStageIndex();

    public native void fullScreenMode();

    public native boolean isFullScreenMode();

    public native void hideNavigationBar();

    public native boolean isHideNavigationBar();

    public native void hideStatusBar();

    public native boolean isHideStatusBar();

    public native void hideActionBar();

    public native void showActionBar();

    public native void ShowSystemUi();

    public native boolean isEnableEditSystemUi();

    native void ViewDebugInfo(View view, int depth);

    private native void addListener();

    public native int GetCutoutHeight();

    @TargetApi(28)
    private native int getCutoutHeight();

    /**
     * Android requires this override to call the superclass onCreate, or the activity fails to
     * start.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onAttachedToWindow();

}
