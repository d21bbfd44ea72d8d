/*
 * Runs the browser sign-in for an account. authorize makes an AuthRequest whose seq is the code
 * verifier and holds it in pendingSession. It then builds the authorize address with a state and
 * the S256 challenge, and opens it on the UI thread. The page's redirect reaches
 * addResultCallback, which checks the error, state and code against the pending request. It passes
 * the code and a completion function to NintendoAccountLoginInvoker. onAuthorizeComplete trades a
 * code for a session through nativeAuthClient, and handleSessionResult checks the account id and
 * writes the tokens. pendingSession is the shared state: authorize refuses while it is set, and
 * finishRequest clears it before any request callback runs.
 */
package com.jaldavan.npf.sdk.internal.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.app.NintendoAccountActivity;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.util.Base62Encoder;
import com.jaldavan.npf.sdk.internal.util.ErrorReporter;
import com.jaldavan.npf.sdk.internal.util.HashUtils;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.internal.util.NintendoAccountUtils;
import com.jaldavan.npf.sdk.internal.web.LoginDialog;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsErrorReporter;
import com.jaldavan.npf.sdk.service.api.NativeAuthClient;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class NintendoAccountHandler {

    static {
        NativeBridge.initRepositoryFromNative(665);
    }

    private static final String TAG = "m";
    public native void notifyError(NPFError npfError);
    public native void notifyLoginError(NPFError npfError);
    @VisibleForTesting
    native void startMode(@NonNull final AuthRequest.AuthMode authMode);
    /**
     * Gives the request the state that the page must send back, then opens the page.
     */
    private void launchAuthorization(final Activity activity,
                                    final List<String> scopeList,
                                    final String state,
                                    final AuthRequest session) {
        // The state is stored on the request so that getAuthError can later compare it with the
        // "state" the page sends back.
        session.setState(state != null ? state : Base62Encoder.randomString(32));
        // The stored state is passed on rather than the parameter, so a generated state is the one
        // that goes into the address.
        resumeAuthorization(session, activity, scopeList, session.getState());
    }
    /**
     * pendingSession is cleared only if it still holds this request, so a different request that
     * is now pending stays pending. The finished request always becomes cachedSession.
     */
    private void finishRequest(@NonNull final AuthRequest session) {
        if (pendingSession == session) {
            pendingSession = null;
        }
        cachedSession = session;
    }
    /**
     * Ends the pending request, if any, with the error; its callback gets na and the error.
     */
    private void notifyAccountError(@Nullable final NintendoAccount na,
                                   @NonNull final NPFError npfError) {
        final AuthRequest session = pendingSession;
        if (session != null) {
            // The request is finished before its callback runs, so isAuthorizing is already false
            // there and the callback can call authorize again without getting PROCESS_CANCEL.
            finishRequest(session);
            session.getCallback().onComplete(na, npfError);
        }
    }
    /**
     * Opens the sign-in page of the request: a LOGIN in the game's own web view dialog, the other
     * modes from NintendoAccountActivity.
     */
    private void resumeAuthorization(final AuthRequest session, final Activity activity,
                                List<String> scopeList, String state) {
        final String url;
        try {
            // A null scope list becomes empty, which makes buildAuthUrl fall back to the
            // configured scope. No path suffix is added here.
            url = buildAuthUrl(scopeList != null ? scopeList : Collections.<String>emptyList(), state,
                    session.getSeq(), null);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // This error is never USER_CANCEL, so onError ends the pending request through its
            // callback without opening any page.
            onError(new NPFError(NPFError.ErrorType.NPF_ERROR, -1, String.valueOf(e.getMessage())));
            return;
        }
        // Showing a dialog and starting an activity must happen on the UI thread, and the caller
        // may be on another thread.
        activity.runOnUiThread(() -> {
            if (session.getAuthMode() == AuthRequest.AuthMode.LOGIN) {
                // The dialog gets the screen width in pixels and the language from SessionConfig.
                new LoginDialog(activity, activity.getResources().getDisplayMetrics().widthPixels, url,
                        false, accountStore.get().getLanguage()).show();
            } else {
                activity.startActivity(new Intent(activity, NintendoAccountActivity.class)
                        .putExtra(NintendoAccountActivity.EXTRA_URL, url));
            }
        });
    }
    @NonNull
    private final NPFErrorFactory sdkContext;
    @NonNull
    private final Application application;

    // Modules
    @NonNull
    private final LazyValue<LoginStateHolder> loginStateStore;
    @NonNull
    private final LazyValue<AuthRequestHolder> authRequestStore;
    /**
     * SessionConfig supplies the base address, client id, redirect URI, default scope and dialog
     * language that are used to build and open the page.
     */
    @NonNull
    private final LazyValue<SessionConfig> accountStore;
    /**
     * Receives the session and id tokens once a sign-in gives an account that is to be kept.
     */
    @NonNull
    private final LazyValue<EncryptedStore> tokenStore;
    /**
     * Records the page's own cancel message when the user cancels.
     */
    @NonNull
    private final AnalyticsErrorReporter eventLogger;
    /**
     * Exchanges a session_token_code for the account and its tokens in onAuthorizeComplete.
     */
    @NonNull
    private final NativeAuthClient nativeAuthClient;

    // Runtime data
    @Nullable
    @VisibleForTesting
    AuthRequest pendingSession;
    /**
     * The last request that finishRequest ended, kept after pendingSession is cleared.
     */
    @Nullable
    @VisibleForTesting
    transient AuthRequest cachedSession;

    @Nullable
    private NPFSDK.NPFErrorCallback errorCallback;

    public NintendoAccountHandler(@NonNull Application application,
                                  @NonNull LazyValue<LoginStateHolder> loginStateStore,
                                  @NonNull LazyValue<AuthRequestHolder> authRequestStore,
                                  @NonNull LazyValue<SessionConfig> accountStore,
                                  @NonNull LazyValue<EncryptedStore> tokenStore,
                                  @NonNull AnalyticsErrorReporter eventLogger,
                                  @NonNull NativeAuthClient nativeAuthClient,
                                  @NonNull NPFErrorFactory sdkContext) {
        this.application = application;
        this.loginStateStore = loginStateStore;
        this.authRequestStore = authRequestStore;
        this.accountStore = accountStore;
        this.tokenStore = tokenStore;
        this.eventLogger = eventLogger;
        this.nativeAuthClient = nativeAuthClient;
        this.sdkContext = sdkContext;
    }

    /**
     * Keeps the activity that the sign-in page opens over and the callback for errors.
     */
    public void init(final Activity activity, final NPFSDK.NPFErrorCallback
                    npErrorCallback) {
        // The activity stored here is the one authorize opens the page over when it is given none.
        loginStateStore.get().setActivity(activity);
        errorCallback = npErrorCallback;
    }

    @Nullable

    public AuthRequest getPendingSession() {
        return pendingSession;
    }

    /**
     * Posting to the main looper defers fn until a later turn of the main thread, even when
     * runAsync is called from that thread.
     */
    @VisibleForTesting

    void runAsync(Runnable fn) {
        new Handler(Looper.getMainLooper()).post(fn);
    }

    /**
     * Takes what the sign-in page sent back on its redirect for the pending request: a cancel goes
     * to onUserCanceled, any other error to the request's callback, and a code is exchanged for
     * the account.
     */
    public void addResultCallback(final AuthRequest.AuthResultCallback callback) {
        // A redirect that arrives with no pending request is ignored.
        final AuthRequest session = pendingSession;
        if (session == null) {
            return;
        }
        final NPFError error = getAuthError(session, callback);
        if (isUserCanceled(error)) {
            // The log message names the page's raw error value, for example "access_denied". The
            // caller gets a fixed message from onUserCanceled instead.
            onUserCanceled("The sign-in page answered " + callback.getParameters().get("error"),
                    "NAAuth#UserCanceled");
            return;
        }
        // The account the SDK currently holds. Its tokens are what get updated, merged or unlinked
        // later.
        final NintendoAccount loginAccount = NaIdClient.INSTANCE.getClient().getSdkState().getNintendoAccount();
        // A LOGIN renews the session of the account already signed in, if there is one; a SWITCH or
        // a first sign-in takes any account, and a LINK hands the account to the linker unkept.
        final String expectedNaId = session.getAuthMode() == AuthRequest.AuthMode.LOGIN
                ? loginAccount.getNintendoAccountId() : null;
        // With a non-null expectedNaId, the tokens were already written in handleSessionResult, so
        // this function skips storing them. Example: a SWITCH leaves expectedNaId null, so a
        // returned account's tokens are stored here and copied into loginAccount. A LOGIN over
        // account "A" sets expectedNaId to "A" and skips this step. A LINK never stores.
        final Function2<NintendoAccount, NPFError, Unit> done = (account, failure) -> {
            finishRequest(session);
            if (account != null && expectedNaId == null
                    && session.getAuthMode() != AuthRequest.AuthMode.LINK) {
                tokenStore.get().setSessionToken(account.sessionToken);
                tokenStore.get().setIdToken(account.idToken);
                NintendoAccountUtils.update(loginAccount, account);
            }
            session.getCallback().onComplete(account, failure);
            return Unit.INSTANCE;
        };
        // The code is read even when error is set, so it may be null then. The error is handed
        // over alongside it.
        new NintendoAccountLoginInvoker(this, done, tokenStore.get(), loginAccount, expectedNaId)
                .invoke(callback.getParameters().get("session_token_code"), error);
    }

    public native void removeResultCallback(final AuthRequest.AuthResultCallback callback);


    /**
     * True from startAuthorization until finishRequest clears pendingSession.
     */
    public boolean isAuthorizing() {
        return pendingSession != null;
    }

    /**
     * Opens the sign-in page over activity (or init's) and hands the account, or the error, to
     * callback. While another request is pending, this one ends at once with PROCESS_CANCEL.
     */
    public void authorize(@NonNull final AuthRequest.AuthMode authMode,
                                     @Nullable final Activity activity,
                                     @Nullable final List<String> scopeList,
                                     @Nullable String state,
                                     @Nullable String seq,
                                     @Nullable NintendoAccount.AuthorizationCallback callback) {
        // A null callback becomes a no-op, so later code can call it without checking.
        final NintendoAccount.AuthorizationCallback cb = callback != null ? callback : (na, error) -> { };
        if (isAuthorizing()) {
            cb.onComplete(null, new NPFError(NPFError.ErrorType.PROCESS_CANCEL, -1,
                    "Another authorization is in progress"));
            return;
        }
        // With no activity given, the one kept by init is used.
        startAuthorization(authMode, activity != null ? activity : loginStateStore.get().getActivity(),
                scopeList, state, seq, cb);
    }

    /**
     * Every optional value is left null: init's activity, the configured scope, a generated state
     * and a generated code verifier.
     */
    public void authorize(@NonNull final AuthRequest.AuthMode authMode,
                                 @Nullable NintendoAccount.AuthorizationCallback callback) {
        authorize(authMode, null, null, null, null, callback);
    }

    private native void startSwitch(final AuthRequest.AuthMode authMode,
                            final Activity activity, final List<String> scopeList,
                            String state, String seq,
                            final NintendoAccount.AuthorizationCallback callback);

    private void startAuthorization(final AuthRequest.AuthMode authMode,
                            final Activity activity, final List<String> scopeList,
                            String state, String seq,
                            final NintendoAccount.AuthorizationCallback callback) {
        // The request is stored before the page opens. That makes isAuthorizing block a second
        // call and lets addResultCallback find this request when the redirect comes back.
        pendingSession = createRequest(authMode, seq, callback);
        launchAuthorization(activity, scopeList, state, pendingSession);
    }

    @Nullable
    public native AuthRequest getCachedSession();

    public native void reportBundle(@NonNull final VirtualCurrencyBundle bundle);

    public native void clearSession(@NonNull final AuthRequest session);

    @VisibleForTesting
    @NonNull
    native AuthRequest createRequest(@NonNull final Activity activity,
                                     @NonNull final AuthRequest.AuthMode authMode,
                                     @Nullable final String seq,
                                     @NonNull final NintendoAccount.AuthorizationCallback cb);

    /**
     * seq, or a fresh random one, is the request's code verifier.
     */
    @VisibleForTesting
    @NonNull
    AuthRequest createRequest(@NonNull final AuthRequest.AuthMode authMode,
                                     @Nullable final String seq,
                                     @NonNull final NintendoAccount.AuthorizationCallback cb) {
        return new AuthRequest(authMode, seq != null ? seq : Base62Encoder.randomString(64), cb);
    }

    /**
     * With an error from the page, done gets it at once and no exchange is made. Otherwise
     * fetchToken trades the code for the account, and its result goes through handleSessionResult
     * to done.
     */
    Unit onAuthorizeComplete(@NonNull Function2<NintendoAccount, NPFError, Unit> callback,
                                     @NonNull EncryptedStore target,
                                     @NonNull NintendoAccount loginAccount,
                                     @Nullable String expectedNaId,
                                     @NonNull String code,
                                     @Nullable NPFError authError) {
        if (authError != null) {
            callback.invoke(null, authError);
            return Unit.INSTANCE;
        }
        nativeAuthClient.fetchToken(code,
                (result, error) -> handleSessionResult(target, loginAccount, callback, expectedNaId, result, error));

        return Unit.INSTANCE;
    }

    /**
     * Checks a session answer against the expected account before it reaches done. Tokens are
     * written here only when expectedNaId is set and matches.
     */
    private static Unit handleSessionResult(
            @NonNull EncryptedStore target,
            @NonNull NintendoAccount loginAccount,
            @NonNull Function2<NintendoAccount, NPFError, Unit> callback,
            @Nullable String expectedNaId,
            @Nullable NintendoAccount sessionAccount,
            @Nullable NPFError error) {

        if (error != null) {
            // Remove session on failure
            if (sessionAccount != null) {
                // This runs only when the failed answer still carried an account. The stored
                // tokens are emptied and loginAccount is unlinked.
                target.setSessionToken(null);
                target.setIdToken(null);
                NintendoAccountUtils.unlink(loginAccount);
            }

            callback.invoke(null, error);
            return Unit.INSTANCE;
        }

        // This check applies only when an id is expected, that is, a LOGIN over a signed-in
        // account. Example: signed in as "A", the code yields "B", so MISMATCHED_NA_USER is
        // reported and passed to done, and the stored tokens stay as they were.
        if (expectedNaId != null
                && !sessionAccount.getNintendoAccountId().equals(expectedNaId)) {
            final NPFError cleanupError = new NPFError(NPFError.ErrorType.MISMATCHED_NA_USER, -1,
                    "Linked Nintendo Account is different from session token's Nintendo Account.");
            ErrorReporter
                    .reportError("naauth_error", "NAAuth#MismatchedNintendoAccountUser",
                            cleanupError);
            callback.invoke(null, cleanupError);
            return Unit.INSTANCE;
        }

        // Update online session
        if (expectedNaId != null) {
            // Reaching here with an id set means it matched, so the new tokens replace the stored
            // ones and the session account is merged into loginAccount.
            target.setSessionToken(sessionAccount.sessionToken);
            target.setIdToken(sessionAccount.idToken);
            NintendoAccountUtils.merge(loginAccount, sessionAccount);
        }

        // When no id was expected, the account goes on without being stored. done then stores it,
        // or not for a LINK.
        callback.invoke(sessionAccount, null);
        return Unit.INSTANCE;
    }

    /**
     * The sign-in page's address: the settings' client and redirect URI, the scopes, the state and
     * the S256 code challenge of seq; pathSuffix, when given, follows the page's path.
     */
    @VisibleForTesting
    @NonNull
    String buildAuthUrl(@NonNull final List<String> scopes,
                               @NonNull final String state,
                               @NonNull final String seq,
                               @Nullable final String pathSuffix)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final SessionConfig config = accountStore.get();
        // An empty list takes the configured scope when there is one. Otherwise the scopes are
        // joined with spaces: ["openid","user"] becomes "openid user", which URLEncoder sends as
        // "openid+user".
        final String scope = scopes.isEmpty() && config.getScope() != null ? config.getScope() : TextUtils.join(" ", scopes);
        // seq stays with the request and only its hash goes into the address. The redirect's code
        // can then be exchanged only together with the original seq.
        return config.getAccountsBaseUrl() + "/authorize" + (pathSuffix != null ? pathSuffix : "")
                + "?client_id=" + URLEncoder.encode(config.getClientId(), "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode(config.getRedirectUri(), "UTF-8")
                + "&response_type=session_token_code"
                + "&scope=" + URLEncoder.encode(scope, "UTF-8")
                + "&state=" + URLEncoder.encode(state, "UTF-8")
                + "&session_token_code_challenge=" + URLEncoder.encode(hashString(seq), "UTF-8")
                + "&session_token_code_challenge_method=S256";
    }

    private static Unit ignoreError(final NPFError error) {
        return Unit.INSTANCE;
    }

    /**
     * A null error counts as not canceled.
     */
    public static boolean isUserCanceled(final NPFError error) {
        return error != null && error.getErrorType() == NPFError.ErrorType.USER_CANCEL;
    }

    /**
     * The error that the page's answer holds for request: its error (access_denied is the user's
     * cancel), or a state that is not the request's, or a missing code; null when it is sound.
     */
    private NPFError getAuthError(final AuthRequest request, final AuthRequest.AuthResultCallback callback) {
        final Map<String, String> parameters = callback.getParameters();
        final String error = parameters.get("error");
        // This check comes before the general error check, so "access_denied" becomes USER_CANCEL
        // rather than NPF_ERROR.
        if ("access_denied".equals(error)) {
            return new NPFError(NPFError.ErrorType.USER_CANCEL, -1, "User canceled for authorization");
        }
        if (error != null) {
            return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, error);
        }
        // equals is called on the request's state, so a missing "state" parameter also fails.
        // Example: request state "abc" and a redirect with no state gives "Invalid authorization
        // response".
        if (!request.getState().equals(parameters.get("state"))
                || parameters.get("session_token_code") == null) {
            return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "Invalid authorization response");
        }
        return null;
    }

    private void onUserCanceled(final String logMessage, final String event) {
        // The logged error keeps the page's message, while the request's callback gets the fixed
        // cancel message.
        final NPFError cause = new NPFError(NPFError.ErrorType.USER_CANCEL, -1, logMessage);
        eventLogger.logError("naauth_error", event, cause);
        final NPFError apiError = new NPFError(NPFError.ErrorType.USER_CANCEL, -1, "User canceled for authorization");
        notifyAccountError(null, apiError);
    }

    private String hashString(String input) throws NoSuchAlgorithmException {
        return HashUtils.codeChallenge(input);
    }

    /**
     * An error of the sign-in page for the pending request: a cancel goes through onUserCanceled on
     * the main thread, any other error to the request's callback.
     */
    public void onError(final NPFError npfError) {
        if (isUserCanceled(npfError)) {
            // The cancel is ended later on the main thread, not here, with the error's external
            // message as its log text.
            runAsync(new NintendoAccountRunnable(this, npfError.getExternalMessage(), "NAAuth#UserCanceled"));
            return;
        }
        // Any other error ends the pending request with no account.
        notifyAccountError(null, npfError);
    }

    /**
     * reason becomes the logged message and error the event name.
     */
    void onUserError(final String reason, final String error) {
        onUserCanceled(reason, error);
    }

    private native void logAuthError(final String request, final String error, final NPFError npfError);

    /**
     * The account is handed to the pending request's callback together with the error.
     */
    private Unit onLinkError(@NonNull final NintendoAccount target, @NonNull final NPFError authError) {
        notifyAccountError(target, authError);
        return Unit.INSTANCE;
    }

    private Unit onRefreshError(@NonNull final NintendoAccount target, @NonNull final NPFError authError) {
        onAccountError(target, authError);
        return Unit.INSTANCE;
    }
    private Unit onLoginError(@NonNull final NintendoAccount target, @NonNull final NPFError authError) {
        onAccountError(target, authError);
        return Unit.INSTANCE;
    }

    private native void onAccountError(@Nullable final NintendoAccount target,
                               @NonNull final NPFError authError);

    @VisibleForTesting

    native void refreshAccount(@NonNull String account,
                               @NonNull String sessionToken,
                               @NonNull String path,
                               @NonNull final Function2<NintendoAccount, NPFError, Unit>
                                       resultCallback);

}
