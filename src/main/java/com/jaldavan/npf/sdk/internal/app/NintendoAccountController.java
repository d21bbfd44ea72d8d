package com.jaldavan.npf.sdk.internal.app;

import android.content.Intent;
import android.os.Bundle;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.uri.UriResolver;

public class NintendoAccountController implements ActivityLifecycle {

    private static String TAG = "d";
    private static String AUTH_SESSION_KEY = "authSession";
    private static final UriResolver sessionStore;
    private final NaIdClient serviceLocator;
    private NPFError error;
    private NintendoAccountActivity activity;

    private boolean finished;
    private boolean started;

    static {
        NativeBridge.classes2ab0(195);
        // Assigned after the native setup call, so that call sees sessionStore still unassigned.
        sessionStore = new UriResolver();
    }

    /**
     * Both flags start false; the service client is fetched once per controller and kept final.
     */
    public NintendoAccountController(NintendoAccountActivity activity) {
        this.serviceLocator = NaIdClient.INSTANCE.getClient();
        this.finished = false;
        this.started = false;
        this.activity = activity;
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onNewIntent(Intent intent);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onDestroy();

    private native void c();

    @Override
    public native void onResume();

    @Override
    public native void onSaveInstanceState(Bundle outState);
}
