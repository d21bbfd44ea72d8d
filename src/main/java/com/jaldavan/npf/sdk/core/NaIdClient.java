/*
 * Contract of the registry that NPFSDK.init builds, plus ClientHolder, the one place the registry
 * is published. Any class reaches any service through NaIdClient.INSTANCE.getClient(), which is
 * null until init stores the registry. Extending SdkClient lets code that needs only a context see
 * the same object, and getContext answers the application.
 */
package com.jaldavan.npf.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.internal.impl.AccountAuthManager;
import com.jaldavan.npf.sdk.internal.impl.AccountLinker;
import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager;
import com.jaldavan.npf.sdk.internal.impl.AuthRequestHolder;
import com.jaldavan.npf.sdk.internal.impl.ConfigHolder;
import com.jaldavan.npf.sdk.internal.impl.LoginStateHolder;
import com.jaldavan.npf.sdk.internal.impl.OtherUserRetriever;
import com.jaldavan.npf.sdk.internal.impl.PushTokenManager;
import com.jaldavan.npf.sdk.internal.impl.SdkState;
import com.jaldavan.npf.sdk.internal.impl.SessionHolder;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.web.WebClient;
import com.jaldavan.npf.sdk.promo.PromoCodeService;
import com.jaldavan.npf.sdk.subscription.SubscriptionController;
import com.jaldavan.npf.sdk.subscription.SubscriptionService;
import com.jaldavan.npf.sdk.user.LinkedAccountService;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyService;

/**
 * The SDK's services, as the registry that NPFSDK starts hands them out. The classes that read
 * them take the started registry from {@link #INSTANCE} (or {@link #Companion}, the same holder).
 */
public interface NaIdClient extends SdkClient {

    /**
     * The private constructor leaves this as the only ClientHolder.
     */
    ClientHolder INSTANCE = new ClientHolder();

    /**
     * The same object as INSTANCE, not a copy, so a client set through either is seen through
     * both.
     */
    ClientHolder Companion = INSTANCE;

    SubscriptionService getSubscriptionService();

    /**
     * NPFSDK calls this on every resume, and with null when the current activity is destroyed, so
     * the held activity may be null.
     */
    void setActivity(Activity activity);

    SessionHolder getSessionHolder();

    VirtualCurrencyService getVirtualCurrencyService();

    PromoCodeService getPromoCodeService();

    SubscriptionController getSubscriptionController();

    PushTokenManager getPushTokenManager();

    OtherUserRetriever getOtherUserRetriever();

    AnalyticsManager getAnalyticsManager();

    Application getApplication();

    SdkState getSdkState();

    LinkedAccountService k();

    AccountAuthManager getAccountAuthManager();

    SessionConfig getSessionConfig();

    LinkedAccountService n();

    AuthRequestHolder getAuthRequestHolder();

    ConfigHolder getConfigHolder();

    EncryptedStore getEncryptedStore();

    LinkedAccountService r();

    WebClient getWebClient();

    LoginStateHolder getLoginStateHolder();

    AuditService getAuditService();

    AccountLinker getAccountLinker();

    @Override
    default Context getContext() {
        // Always the Application, so this context outlives any one activity.
        return getApplication();
    }

    /**
     * Keeps the registry that NPFSDK started.
     */
    final class ClientHolder {

        /**
         * volatile, so a client set on one thread is seen by reads on other threads without
         * locking.
         */
        private volatile NaIdClient client;

        private ClientHolder() {
        }

        public NaIdClient getClient() {
            return client;
        }

        /**
         * Same value as getClient; both read the one field.
         */
        public NaIdClient getInstance() {
            return client;
        }

        public void setClient(NaIdClient client) {
            // Overwrites any earlier client, with no check for null or for a repeated call.
            this.client = client;
        }
    }
}
