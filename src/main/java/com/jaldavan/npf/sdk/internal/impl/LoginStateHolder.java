/*
 * Stores a single Activity reference with a plain getter and setter; it is null until set and,
 * unlike the volatile holders here, has no thread visibility guarantee.
 */
package com.jaldavan.npf.sdk.internal.impl;

import android.app.Activity;

/**
 * The sign-in state that the Nintendo Account handler keeps between its steps: the activity that
 * init gave, over which the sign-in page opens when authorize is given none.
 */
public class LoginStateHolder {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
