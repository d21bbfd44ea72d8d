package jp.co.zenvanex.nativetask.NativePlugin;

import android.view.View;

import com.nativeloader.NativeBridge;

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
    public native void onSystemUiVisibilityChange(int visibility);

}
