package com.jaldavan.npf.sdk.internal.web;

import android.view.animation.Animation;

import com.nativeloader.NativeBridge;

class DismissAnimationListener implements Animation.AnimationListener {

    /**
     * Final, so the callbacks always act on the dialog this listener was created for.
     */
    final LoginDialog dialog;

    static {
        NativeBridge.registerClass(427);
    }

    DismissAnimationListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public native void onAnimationStart(Animation arg0);

    @Override
    public native void onAnimationRepeat(Animation arg0);

    @Override
    public native void onAnimationEnd(Animation arg0);
}
