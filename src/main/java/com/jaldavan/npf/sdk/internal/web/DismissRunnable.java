/*
 * Runnable that dismisses its LoginDialog when run; DismissAnimationListener posts it to the main
 * looper.
 */
package com.jaldavan.npf.sdk.internal.web;

import com.nativeloader.NativeBridge;

class DismissRunnable implements Runnable {

    final LoginDialog dialog;

    static {
        NativeBridge.registerClass(431);
    }

    DismissRunnable(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
