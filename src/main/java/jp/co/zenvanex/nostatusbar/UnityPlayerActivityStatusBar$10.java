package jp.co.zenvanex.nostatusbar;

import android.view.View;

import com.nativeloader.NativeBridge;

class UnityPlayerActivityStatusBar$10 implements View.OnSystemUiVisibilityChangeListener {
    final UnityPlayerActivityStatusBar this$0;

    static {
        NativeBridge.classes2ab0(241);
    }

    UnityPlayerActivityStatusBar$10(UnityPlayerActivityStatusBar this$0) {
        this.this$0 = this$0;
    }

    /**
     * flag is a bitmask of View SYSTEM_UI_FLAG_ values. Test single bits rather than comparing the
     * whole value.
     */
    @Override
    public native void onSystemUiVisibilityChange(int flag);

}
