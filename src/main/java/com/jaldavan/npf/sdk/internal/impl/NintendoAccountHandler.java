package com.jaldavan.npf.sdk.internal.impl;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.util.ErrorReporter;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.internal.util.NintendoAccountUtils;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsErrorReporter;
import com.jaldavan.npf.sdk.service.api.NativeAuthClient;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Handles Nintendo Account authorization. Every collaborator comes in through the constructor, and
 * the stores are wrapped in LazyValue, so tests can pass in their own instances.
 */
public class NintendoAccountHandler {

    static {
        // Runs once when the class is first loaded, before any constructor or native method of
        // this class can run.
        NativeBridge.initRepositoryFromNative(665);
    }

    private static final String TAG = "m";
    public native void notifyError(NPFError npfError);
    public native void notifyLoginError(NPFError npfError);
    @VisibleForTesting
    native void startMode(@NonNull final AuthRequest.AuthMode authMode);
    private native void launchAuthorization(final Activity activity,
                                    final List<String> scopeList,
                                    final String state,
                                    final AuthRequest session);
    private native void finishRequest(@NonNull final AuthRequest session);
    private native void notifyAccountError(@Nullable final NintendoAccount na,
                                   @NonNull final NPFError npfError);
    private native void resumeAuthorization(final AuthRequest session, final Activity activity,
                                List<String> scopeList, String state);
    @NonNull
    private final NPFErrorFactory sdkContext;
    @NonNull
    private final Application application;

    // Modules
    @NonNull
    private final LazyValue<LoginStateHolder> loginStateStore;
    @NonNull
    private final LazyValue<AuthRequestHolder> authRequestStore;
    @NonNull
    private final LazyValue<SessionConfig> accountStore;
    @NonNull
    private final LazyValue<EncryptedStore> tokenStore;
    @NonNull
    private final AnalyticsErrorReporter eventLogger;
    @NonNull
    private final NativeAuthClient nativeAuthClient;

    // Runtime data
    @Nullable
    @VisibleForTesting
    AuthRequest pendingSession;
    /**
     * Nullable. Because it is transient, Java serialization of this object leaves the cached
     * session out.
     */
    @Nullable
    @VisibleForTesting
    transient AuthRequest cachedSession;

    /**
     * The constructor never sets this, so it starts null and every reader must check for null.
     */
    @Nullable
    private NPFSDK.NPFErrorCallback errorCallback;

    /**
     * Only stores its arguments. Building a handler does no I/O and makes no native calls beyond
     * the class-load step.
     */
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

    public native void init(final Activity activity, final NPFSDK.NPFErrorCallback
                    npErrorCallback);

    @Nullable

    public native AuthRequest getPendingSession();

    @VisibleForTesting

    native void runAsync(Runnable fn);

    public native void addResultCallback(final AuthRequest.AuthResultCallback callback);

    public native void removeResultCallback(final AuthRequest.AuthResultCallback callback);


    public native boolean isAuthorizing();

    public native void authorize(@NonNull final AuthRequest.AuthMode authMode,
                                     @Nullable final Activity activity,
                                     @Nullable final List<String> scopeList,
                                     @Nullable String state,
                                     @Nullable String seq,
                                     @Nullable NintendoAccount.AuthorizationCallback callback);

    public native void authorize(@NonNull final AuthRequest.AuthMode authMode,
                                 @Nullable NintendoAccount.AuthorizationCallback callback);

    private native void startSwitch(final AuthRequest.AuthMode authMode,
                            final Activity activity, final List<String> scopeList,
                            String state, String seq,
                            final NintendoAccount.AuthorizationCallback callback);

    private native void startAuthorization(final AuthRequest.AuthMode authMode,
                            final Activity activity, final List<String> scopeList,
                            String state, String seq,
                            final NintendoAccount.AuthorizationCallback callback);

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

    @VisibleForTesting
    @NonNull
    native AuthRequest createRequest(@NonNull final AuthRequest.AuthMode authMode,
                                     @Nullable final String seq,
                                     @NonNull final NintendoAccount.AuthorizationCallback cb);

    /**
     * Runs after the authorization page returns. If authError is non-null, the callback gets
     * (null, authError) and no token is fetched. Otherwise the code is exchanged through
     * fetchToken, and the callback is invoked later from handleSessionResult, not here.
     */
    private Unit onAuthorizeComplete(@NonNull Function2<NintendoAccount, NPFError, Unit> callback,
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
     * Applies the result of a token exchange. Each path invokes the callback exactly once, with
     * (null, error), (null, mismatch error) or (sessionAccount, null).
     */
    private static Unit handleSessionResult(
            @NonNull EncryptedStore target,
            @NonNull NintendoAccount loginAccount,
            @NonNull Function2<NintendoAccount, NPFError, Unit> callback,
            @Nullable String expectedNaId,
            @Nullable NintendoAccount sessionAccount,
            @Nullable NPFError error) {

        // On failure, stored credentials are wiped and loginAccount is unlinked only when a
        // session account came back. A plain error with no account leaves the stored credentials
        // untouched.
        if (error != null) {
            // Remove session on failure
            if (sessionAccount != null) {
                target.setSecret(null);
                target.setToken(null);
                NintendoAccountUtils.unlink(loginAccount);
            }

            callback.invoke(null, error);
            return Unit.INSTANCE;
        }

        // expectedNaId is the id the session must belong to. A session for a different account is
        // reported under "naauth_error" and returned as MISMATCHED_NA_USER, and target and
        // loginAccount stay unchanged.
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
            // Stored only when an expected id was given. With a null expectedNaId, the account
            // goes to the callback without being written to target or merged into loginAccount.
            target.setSecret(sessionAccount.sessionToken);
            target.setToken(sessionAccount.idToken);
            NintendoAccountUtils.merge(loginAccount, sessionAccount);
        }

        callback.invoke(sessionAccount, null);
        return Unit.INSTANCE;
    }

    @VisibleForTesting
    @NonNull
    native String buildAuthUrl(@NonNull final List<String> scopes,
                               @NonNull final String state,
                               @NonNull final String seq,
                               @Nullable final String pathSuffix)
            throws UnsupportedEncodingException, NoSuchAlgorithmException;

    /**
     * Discards the error and returns Unit, for places that need a Unit-returning error handler.
     */
    private static Unit ignoreError(final NPFError error) {
        return Unit.INSTANCE;
    }

    public static native boolean isUserCanceled(final NPFError error);

    private native NPFError getAuthError(final AuthRequest request, final AuthRequest.AuthResultCallback callback);

    /**
     * The detailed logMessage goes only to the event log under the given event name. Listeners
     * receive a fixed generic USER_CANCEL message with no account attached.
     */
    private void onUserCanceled(final String logMessage, final String event) {
        final NPFError cause = new NPFError(NPFError.ErrorType.USER_CANCEL, -1, logMessage);
        eventLogger.logError("naauth_error", event, cause);
        final NPFError apiError = new NPFError(NPFError.ErrorType.USER_CANCEL, -1, "User canceled for authorization");
        notifyAccountError(null, apiError);
    }

    private native String hashString(String input) throws NoSuchAlgorithmException;

    public native void onError(final NPFError npfError);

    private native void onUserError(final String reason, final String error);

    private native void logAuthError(final String request, final String error, final NPFError npfError);

    /**
     * Link failures go straight to notifyAccountError, while refresh and login failures are routed
     * through onAccountError.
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
