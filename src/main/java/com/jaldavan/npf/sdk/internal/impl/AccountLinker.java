/*
 * Links an account to the BaaS user in two hops. First, linkWithToken asks the client's user
 * session to fetch the user. Once it answers, an AccountLinker2 request links clientId with the id
 * token, and a LinkResultHandler applies that answer to the stores, account, user and listener
 * this class holds. Those fields are package-visible so the handler can read them.
 * SdkEventRegistry sets or clears the game's event handler in the listener holder that the handler
 * notifies.
 */
package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.network.client.CoreClient;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.internal.model.AccountLinkResult;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.service.api.NativeAuthClient;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.user.LinkedAccount;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import org.json.JSONException;

public class AccountLinker {
    private static final String TAG = "g";
    /**
     * Package-visible for LinkResultHandler, which reads the cached session's auth mode from here
     * when it notifies after a failed link.
     */
    final AccountAuthManager accountManager;
    final BaaSUser baaSUser;
    private final SessionConfig authStore;
    private final NativeAuthClient appStore;
    private final AccountLinkStore linkStore;
    @NonNull
    private final NPFErrorFactory errorFactory;
    /**
     * Takes the linked account's session token and id token on a successful link.
     */
    final EncryptedStore nintendoAccountStore;
    /**
     * Supplies the profile and tokens for the account the handler builds; it is updated on success
     * and unlinked on failure.
     */
    final NintendoAccount nintendoAccount;
    final SdkListenerHolder sdkListener;
    final SessionManager sessionManager;

    static {
        // Runs as the class loads, so it comes before any of this class's native methods can be
        // called.
        NativeBridge.classes2ab0(592);
    }

    /**
     * The refresh token comes from the link result; when fetching the user fails, it is null and
     * no link is tried.
     */
    public interface LinkCallback {
        void onLinked(BaaSUser user, String refreshToken, NPFError error);
    }

    @VisibleForTesting
    public native void linkAccount(final AccountLinkResult result) throws JSONException;

    /**
     * Links to the BaaS user, once its session is logged in, the Nintendo Account clientId that the
     * id token was issued to; the callback hears the outcome.
     */
    public void linkWithToken(final String clientId, final String token, final LinkCallback callback) {
        // An error from the user session ends here: the caller hears it with the session's user
        // and no refresh token.
        UserSessionTask task = (idToken, user, notify, linkCallback, error) -> {
            if (error != null) {
                linkCallback.onLinked(user, null, error);
                return;
            }
            // A new AccountLinker2 and CoreClient are made for each call; the handler receives
            // clientId in its token slot and later compares it to the linked account's id.
            new AccountLinker2(NaIdClient.INSTANCE.getClient().getAuthRequestHolder(), nintendoAccountStore, authStore, new CoreClient(errorFactory), errorFactory)
                    .linkAccount(clientId, new LinkedAccount(idToken), new LinkResultHandler(this, notify, linkCallback, clientId));
        };
        ((ServiceRegistry) NaIdClient.INSTANCE.getClient()).getUserSession().fetchUser(new UserSessionTaskInvoker(task, token, baaSUser, false, callback, null));
    }

    /**
     * Every argument is stored as given.
     */
    public AccountLinker(@NonNull EncryptedStore nintendoAccountStore, @NonNull SessionConfig authStore, @NonNull BaaSUser baaSUser, @NonNull NintendoAccount nintendoAccount, @NonNull SessionManager sessionManager, @NonNull AccountAuthManager accountManager, @NonNull SdkListenerHolder sdkListener, @NonNull AccountLinkStore linkStore, @NonNull NativeAuthClient appStore, @NonNull NPFErrorFactory errorFactory) {
        this.nintendoAccountStore = nintendoAccountStore;
        this.authStore = authStore;
        this.baaSUser = baaSUser;
        this.nintendoAccount = nintendoAccount;
        this.sessionManager = sessionManager;
        this.accountManager = accountManager;
        this.sdkListener = sdkListener;
        this.linkStore = linkStore;
        this.appStore = appStore;
        this.errorFactory = errorFactory;
    }

    public static class SdkEventRegistry {
        private static AuthRequest.AuthMode authMode;
        private static boolean enabled;
        private static boolean registered;

        static {
            NativeBridge.classes2ab0(608);
        }

        private static native void unregisterAll();

        /**
         * The game's handler goes into the listener holder that the user and link callbacks read.
         */
        public static void register(NPFSDK.EventHandler eventHandler) {
            NaIdClient.INSTANCE.getClient().getSdkState().getListenerHolder().setListener(eventHandler);
        }

        public static native void setAuthMode(AuthRequest.AuthMode authMode);

        public static void release() {
            // Undoes register by setting the same holder back to null.
            NaIdClient.INSTANCE.getClient().getSdkState().getListenerHolder().setListener(null);
        }

        private static class InstanceHolder {
            /**
             * Set when InstanceHolder is first used, since the JVM initialises a nested class only
             * then.
             */
            static final NaIdClient instance = NaIdClient.Companion.getInstance();

            private InstanceHolder() {
            }
        }
    }

    /**
     * A step of the user's session that account linking runs; its members come with account
     * linking.
     */
    public interface UserSessionTask {
        /**
         * Goes on once the user session has answered: user is the user it logged in, or error
         * tells why it could not.
         */
        void onUserSession(String token, BaaSUser user, boolean notify, LinkCallback callback, NPFError error);
    }
}
