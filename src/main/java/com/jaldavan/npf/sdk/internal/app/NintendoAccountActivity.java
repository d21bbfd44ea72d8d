package com.jaldavan.npf.sdk.internal.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
import com.nativeloader.NativeBridge;

/**
 * Callbacks go to the page's controller; the static block runs at class initialisation, before
 * Android can invoke onCreate or any other callback.
 */
public class NintendoAccountActivity extends Activity {

    private ActivityLifecycle handler;

    static {
        NativeBridge.classes2ab0(511);
    }

    /**
     * The sign-in page's address, which the activity opens in the browser.
     */
    public static final String EXTRA_URL = "url";

    @Override
    public void onResume() {
        super.onResume();
        handler.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        handler.onSaveInstanceState(outState);
    }

    /**
     * A LINK's page is run by the controller, the other modes' by the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthRequest session = NaIdClient.INSTANCE.getClient().getAccountAuthManager().getPendingSession();
        handler = session != null && session.getAuthMode() == AuthRequest.AuthMode.LINK
                ? new NintendoAccountController(this) : new NintendoAccountPresenter(this);
        handler.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handler.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
