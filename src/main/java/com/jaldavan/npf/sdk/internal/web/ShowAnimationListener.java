/*
 * Listens to the slide-in animation that LoginDialog.showPage starts. The start and repeat
 * callbacks do nothing; the end callback clears the dialog's animating flag, so showPage no longer
 * returns early on that flag.
 */
package com.jaldavan.npf.sdk.internal.web;

import android.view.animation.Animation;

import com.nativeloader.NativeBridge;

class ShowAnimationListener implements Animation.AnimationListener {

    final LoginDialog dialog;
    final boolean gestureMode;
    final boolean visible;

    static {
        NativeBridge.registerClass(429);
    }

    /**
     * The second argument receives showPage's resume flag.
     */
    ShowAnimationListener(LoginDialog dialog, boolean visible, boolean gestureMode) {
        this.dialog = dialog;
        this.visible = visible;
        this.gestureMode = gestureMode;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        dialog.setAnimating(false);
    }
}
