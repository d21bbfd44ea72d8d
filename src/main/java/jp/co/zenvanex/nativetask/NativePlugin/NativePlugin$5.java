package jp.co.zenvanex.nativetask.NativePlugin;

import android.view.View;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

final class NativePlugin$5 implements Runnable {
    static {
        // Runs once when the class is initialized, before run can be called.
        NativeBridge.classes2ab0(508);
    }

    NativePlugin$5() {
    }

    @Override
    public void run() {
        View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(null);
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~NativePlugin.statusBarFlags());
    }

}
