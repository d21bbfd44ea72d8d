/*
 * Runs the browser sign-in whenever the activity finds no pending session or one not in link mode.
 * The first resume opens the address from the starting intent. A redirect intent hands its
 * resolved URI to the auth manager and closes the page. A later resume with no redirect records a
 * user cancel, and that error is passed to the auth manager in onDestroy. started is carried
 * across recreation in the saved state under "started".
 */
package com.jaldavan.npf.sdk.internal.app;

import android.content.Intent;
import android.net.Uri;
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
        // One resolver is shared by every presenter instance; it is created after the native call
        // in the same static block.
        sessionStore = new UriResolver();
    }

    public NintendoAccountPresenter(@NonNull NintendoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads back the flag saved under "started", so a recreated page does not reopen the
        // browser.
        started = savedInstanceState != null && savedInstanceState.getBoolean("started");
    }

    /**
     * The browser's redirect: the handler takes what it carries.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Android delivers a new intent before the next onResume, so setting finished here keeps
        // that resume from recording a cancel. An intent with no data leaves the state untouched.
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
        if (error != null) {
            // error is set only by the cancel path in onResume, so a completed redirect reports
            // nothing here.
            serviceLocator.getAccountAuthManager().onError(error);
        }
    }

    /**
     * Opens the page in the browser on the first resume; a later resume with no redirect means
     * the user came back without signing in.
     */
    @Override
    public void onResume() {
        // For example, resume 1 opens the browser. If the user returns with no redirect, resume 2
        // finds started true and finished false, records USER_CANCEL and finishes the page. After
        // a redirect, resume 2 does nothing.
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
        // finished is not saved, so a recreated presenter starts with it false.
        outState.putBoolean("started", started);
    }
}
