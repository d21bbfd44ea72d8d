package jp.co.zenvanex.nativetask.NativePlugin;

import android.view.View;

import com.nativeloader.NativeBridge;

import java.util.Timer;

class NativePlugin$4$1 implements View.OnSystemUiVisibilityChangeListener {
    final NativePlugin$4 this$0;

    static {
        NativeBridge.classes2ab0(433);
    }

    NativePlugin$4$1(NativePlugin$4 this$0) {
        this.this$0 = this$0;
    }

    /**
     * visibility is a bitmask of View SYSTEM_UI_FLAG_ values. Test single bits rather than
     * comparing the whole value.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            new Timer().schedule(new NativePlugin$4$1$1(this), NativePlugin.STATUS_BAR_HIDE_DELAY_MS);
        }
    }

}
