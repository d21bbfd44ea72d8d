/*
 * Entry point the game calls first: init builds one ServiceRegistry, publishes it through
 * NaIdClient.INSTANCE, and ties the registry's current activity and analytics sessions to the
 * app's activity lifecycle. The static getters and fetchBaaSUser read the registry back from that
 * holder. The holder is null until init runs, so init must come first. fetchBaaSUser bridges a
 * Java callback to the Kotlin user session.
 */
package com.jaldavan.npf.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.subscription.SubscriptionService;
import com.jaldavan.npf.sdk.user.BaaSUser;

import kotlin.Unit;

/**
 * The platform SDK's start: {@link #init} builds the service registry for the app and keeps it
 * where the SDK's classes read it; the getters hand out its services.
 */
public final class NPFSDK {

    private NPFSDK() {
    }

    public static void init(Application application) {
        ServiceRegistry client = new ServiceRegistry(application);
        // From here on, NaIdClient.INSTANCE, SdkClient.instance and the getters below all see this
        // registry; a second init replaces it.
        NaIdClient.INSTANCE.setClient(client);
        // The registry's activity, which purchase flows start from, is the one in front; each
        // time an activity of the app is in front is one analytics session.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume starts an analytics session and the matching pause below stops it,
                // so a session spans one stay in front.
                client.setActivity(activity);
                client.getAnalyticsManager().start();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                client.getAnalyticsManager().stop();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the activity only when the destroyed one is still current: if B resumed
                // before A is destroyed, A's destruction leaves B in place.
                if (client.getActivityProvider().invoke() == activity) {
                    client.setActivity(null);
                }
            }
        });
    }

    public static AuditService getAuditService() {
        // Throws NullPointerException before init, because the holder's client is still null.
        return NaIdClient.INSTANCE.getClient().getAuditService();
    }

    public static SubscriptionService getSubscriptionService() {
        return NaIdClient.INSTANCE.getClient().getSubscriptionService();
    }

    /**
     * Logs the BaaS user in, or hands out the user already logged in; the game's event handler
     * hears of the user too.
     */
    public static void fetchBaaSUser(BaaSUser.AuthorizationCallback callback) {
        // The game's callback is wrapped once here; the wrapper, not the raw callback, receives
        // the session's result.
        BaaSUser.AuthorizationCallback done = new _$$Lambda$NPFSDK$Duqp_VEaqgxgta1i_A171p1MpKY(callback);
        ((ServiceRegistry) NaIdClient.INSTANCE.getClient()).getUserSession().fetchUser((user, error) -> {
            done.onComplete(user, error);
            // The session takes a Kotlin function type, so this Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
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
