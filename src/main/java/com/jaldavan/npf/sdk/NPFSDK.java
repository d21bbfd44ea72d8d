package com.jaldavan.npf.sdk;

import android.app.Application;

import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.subscription.SubscriptionService;
import com.jaldavan.npf.sdk.user.BaaSUser;

/**
 * The platform SDK's start: {@link #init} builds the service registry for the app and keeps it
 * where the SDK's classes read it; the getters hand out its services.
 */
public final class NPFSDK {

    private NPFSDK() {
    }

    public static void init(Application application) {
        NaIdClient.INSTANCE.setClient(new ServiceRegistry(application));
    }

    public static AuditService getAuditService() {
        return NaIdClient.INSTANCE.getClient().u();
    }

    public static SubscriptionService getSubscriptionService() {
        return NaIdClient.INSTANCE.getClient().a();
    }

    /**
     * Hears the outcome of a call that reports only an error, null on success.
     */
    public interface NPFErrorCallback {
        void onComplete(NPFError error);
    }

    /**
     * Hears of changes to the BaaS user and of Nintendo Account sign-in errors.
     */
    public interface EventHandler {
        void onBaaSAuthUpdate(BaaSUser user);

        void onNintendoAccountAuthError(NPFError error);
    }
}
