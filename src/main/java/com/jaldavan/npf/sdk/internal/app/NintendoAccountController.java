/*
 * Runs the browser leg of a link-mode sign-in for the hosting activity. The first resume opens the
 * sign-in address in a browser. A redirect back arrives as a new intent, whose URI is resolved and
 * passed to the auth manager. A resume without a redirect counts as a user cancel, and that error
 * is reported when the activity is destroyed. started survives recreation through the saved state,
 * and finished lets each instance deliver at most one outcome.
 */
package com.jaldavan.npf.sdk.internal.app;

import android.content.Intent;
import android.net.Uri;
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
        // One resolver is shared by every instance; it is created after the native call in the
        // same static block.
        sessionStore = new UriResolver();
    }

    public NintendoAccountController(NintendoAccountActivity activity) {
        this.serviceLocator = NaIdClient.INSTANCE.getClient();
        this.finished = false;
        this.started = false;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start has no bundle, so started is false and the next onResume opens the
        // browser. After recreation, the saved flag stops the browser from opening a second time.
        started = savedInstanceState != null && savedInstanceState.getBoolean(AUTH_SESSION_KEY);
    }

    /**
     * The browser's redirect: the handler takes what it carries.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Android pauses the activity before delivering a new intent and resumes it afterwards.
        // Setting finished here therefore stops that following onResume from treating the return
        // as a cancel. Intents without data are ignored.
        if (intent.getData() != null && !finished) {
            finished = true;
            serviceLocator.getAccountAuthManager().addResultCallback(sessionStore.resolve(intent.getData()));
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        reportError();
    }

    /**
     * Hands the error that ended the page, if any, to the handler.
     */
    private void reportError() {
        if (error != null) {
            serviceLocator.getAccountAuthManager().onError(error);
            // Cleared after handing over, so this instance passes the error on at most once.
            error = null;
        }
    }

    /**
     * Opens the page in the browser on the first resume; a later resume with no redirect means
     * the user came back without signing in.
     */
    @Override
    public void onResume() {
        // Expects the starting intent to carry the address under EXTRA_URL. For example, resume 1
        // with started false opens the browser. If the user backs out, resume 2 sees started true
        // and finished false and ends the page with USER_CANCEL. If the redirect had come first,
        // finished would already be true and resume 2 would do nothing.
        if (!started) {
            started = true;
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getIntent().getStringExtra(NintendoAccountActivity.EXTRA_URL))));
        } else if (!finished) {
            finished = true;
            error = new NPFError(NPFError.ErrorType.USER_CANCEL, -1, "The user closed the sign-in page");
            activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only started is kept, so finished starts out false again in a recreated instance.
        outState.putBoolean(AUTH_SESSION_KEY, started);
    }
}
