/*
 * Listens to the slide-out animation that LoginDialog.close() starts. The start and repeat
 * callbacks do nothing, and the end callback posts a DismissRunnable to the main looper so the
 * dialog is dismissed on the main thread.
 */
package com.jaldavan.npf.sdk.internal.web;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.nativeloader.NativeBridge;

class DismissAnimationListener implements Animation.AnimationListener {

    final LoginDialog dialog;

    static {
        NativeBridge.registerClass(427);
    }

    DismissAnimationListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Dismissed after the animation's own frame ends, not from within it.
        new Handler(Looper.getMainLooper()).post(new DismissRunnable(dialog));
    }
}
