package com.jaldavan.npf.sdk.internal.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.uri.UriResolver;

public class NintendoAccountPresenter implements ActivityLifecycle {

    private static final String TAG = "e";
    private static final UriResolver sessionStore;

    @Nullable
    private NPFError error;

    @NonNull
    private final NintendoAccountActivity activity;

    @NonNull
    private final NaIdClient serviceLocator = NaIdClient.INSTANCE.getClient();

    private boolean finished = false;

    private boolean started = false;

    static {
        NativeBridge.classes2ab0(193);
        // Assigned after the native setup call, so that call sees sessionStore still unassigned.
        sessionStore = new UriResolver();
    }

    /**
     * The service client and both flags come from field initialisers, which run before this
     * constructor body.
     */
    public NintendoAccountPresenter(@NonNull NintendoAccountActivity activity) {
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

    @Override
    public native void onResume();

    @Override
    public native void onSaveInstanceState(Bundle outState);
}
