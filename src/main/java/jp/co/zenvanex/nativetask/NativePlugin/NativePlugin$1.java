package jp.co.zenvanex.nativetask.NativePlugin;

import android.app.Activity;

import com.nativeloader.NativeBridge;

final class NativePlugin$1 implements Runnable {
    final Activity val$activity;
    final String val$copyText;

    static {
        NativeBridge.classes2ab0(501);
    }

    /**
     * Holds a strong reference to the activity until this runnable is discarded, which keeps that
     * activity from being collected.
     */
    NativePlugin$1(Activity activity, String str) {
        this.val$activity = activity;
        this.val$copyText = str;
    }

    @Override
    public native void run();

}
