package com.jaldavan.npf.sdk.internal.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nativeloader.NativeBridge;

/**
 * All lifecycle overrides are native; the static block runs at class initialisation, before
 * Android can invoke onCreate or any other callback.
 */
public class NintendoAccountActivity extends Activity {

    private ActivityLifecycle handler;

    static {
        NativeBridge.classes2ab0(511);
    }

    @Override
    public native void onResume();

    @Override
    protected native void onDestroy();

    @Override
    protected native void onSaveInstanceState(Bundle outState);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onNewIntent(Intent intent);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);
}
