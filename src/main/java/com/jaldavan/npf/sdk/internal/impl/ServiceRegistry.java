package com.jaldavan.npf.sdk.internal.impl;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.client.NaIdClient;
import com.jaldavan.npf.sdk.a.d.FlagApi;
import com.jaldavan.npf.sdk.impl.api.PromoCodeApi;
import com.jaldavan.npf.sdk.a.d.PurchaseVerificationApi;
import com.jaldavan.npf.sdk.a.d.PurchasedSummaryApi;
import com.jaldavan.npf.sdk.a.d.ReadyListenerRegistry;
import com.jaldavan.npf.sdk.a.d.SubscriptionProductApi;
import com.jaldavan.npf.sdk.a.d.SubscriptionPurchaseApi;
import com.jaldavan.npf.sdk.a.d.SubscriptionTransactionApi;
import com.jaldavan.npf.sdk.a.d.UserSession;
import com.jaldavan.npf.sdk.a.d.VersionApi;
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyApi;
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyBundleApi;
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyTransactionApi;
import com.jaldavan.npf.sdk.a.d.VirtualCurrencyWalletApi;
import com.jaldavan.npf.sdk.impl.subscription.SubscriptionManager;
import com.jaldavan.npf.sdk.internal.model.EncryptedStore;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.jaldavan.npf.sdk.internal.util.Logger;
import com.jaldavan.npf.sdk.internal.web.WebClient;
import com.jaldavan.npf.sdk.promo.PromoCodeService;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsFailureReporter;
import com.jaldavan.npf.sdk.billing.impl.BaaSUserSession;
import com.jaldavan.npf.sdk.subscription.SubscriptionController;
import com.jaldavan.npf.sdk.subscription.SubscriptionService;
import com.jaldavan.npf.sdk.user.LinkedAccountService;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyService;

import kotlin.jvm.functions.Function0;

/**
 * Registry for the SDK's internal services. Each service sits in its own final LazyValue field,
 * and the native b() of that field supplies the instance. The getters below hand those services
 * out through the NaIdClient interface. The only state that can change after construction is the
 * activity field.
 */
public class ServiceRegistry implements NaIdClient {
    private final Function0<Activity> activityProvider;
    private final LazyValue<ReadyListenerRegistry> readyListenerRegistryLazy;
    private final LazyValue<SdkState> userLazy;
    private final LazyValue<EncryptedStore> webLazy;
    private final LazyValue<SessionConfig> sessionConfigLazy;
    private final Application application;
    private final LazyValue<ConfigHolder> configHolderLazy;
    private final LazyValue<PushTokenManager> pushTokenManagerLazy;
    private final LazyValue<OtherUserRetriever> otherUserRetrieverLazy;
    private final LazyValue<BaaSUserSession> catalogLazy;
    private final LazyValue<LoginStateHolder> modelLazy;
    private final LazyValue<WebClient> webClientLazy;
    private final LazyValue<SessionHolder> sessionLazy;
    private final LazyValue<AuthRequestHolder> delegateLazy;
    private final LazyValue<AccountAuthManager> billingLazy;
    private final LazyValue<AnalyticsManager> defaultLazy;
    private final LazyValue<AccountLinker> accountLinkerLazy;
    private final LazyValue<VirtualCurrencyBundleApi> virtualCurrencyBundleApiLazy;
    private final LazyValue<FlagApi> flagApiLazy;
    private final LazyValue<VirtualCurrencyApi> virtualCurrencyApiLazy;
    private final LazyValue<VirtualCurrencyTransactionApi> virtualCurrencyTransactionApiLazy;
    private final LazyValue<VirtualCurrencyWalletApi> virtualCurrencyWalletApiLazy;
    private final LazyValue<PurchasedSummaryApi> purchasedSummaryApiLazy;
    private final LazyValue<VersionApi> versionApiLazy;
    private final LazyValue<SubscriptionProductApi> subscriptionProductApiLazy;
    private final LazyValue<SubscriptionPurchaseApi> subscriptionPurchaseApiLazy;
    private final LazyValue<PurchaseVerificationApi> purchaseVerificationApiLazy;
    private final LazyValue<SubscriptionTransactionApi> subscriptionTransactionApiLazy;
    private final LazyValue<PromoCodeApi> promoCodeApiLazy;
    /**
     * This is the only non-final field. Every other reference is fixed once the constructor
     * returns.
     */
    private Activity activity;

    static {
        // Runs once, when the class is first initialized. That happens before any constructor or
        // native method of ServiceRegistry can run.
        NativeBridge.classes2ab0(671);
    }

    /**
     * Builds every LazyValue wrapper without reading any of them, then sets the log levels. A null
     * Application is rejected.
     */
    public ServiceRegistry(Application app) {
        // The check comes before any field is assigned, so a null app never yields a partly built
        // registry.
        if (app == null) {
            throw new IllegalArgumentException();
        }

        this.application = app;
        // Supplies the current Activity on demand rather than capturing one now, so the registry
        // can be built before any Activity exists.
        this.activityProvider = new Function0<Activity>() {
            static {
                NativeBridge.classes2ab0(202);
            }

            @Override
            public native Activity invoke();
        };
        // The fields are assigned in this order. Some wrappers reach sibling fields that are
        // assigned later, so none of them may be read until the constructor finishes.
        this.catalogLazy = new LazyValue<BaaSUserSession>() {
            static {
                NativeBridge.classes2ab0(232);
            }

            @Override
            protected native BaaSUserSession b();
        };
        this.modelLazy = new LazyValue<LoginStateHolder>() {
            static {
                NativeBridge.classes2ab0(233);
            }

            @Override
            protected native LoginStateHolder b();
        };
        this.sessionLazy = new LazyValue<SessionHolder>() {
            static {
                NativeBridge.classes2ab0(235);
            }

            // Gives this anonymous class access to the outer registry's y() through
            // ServiceRegistry.this.
            private SubscriptionManager subscriptionManager() {
                return ServiceRegistry.this.y();
            }

            @Override
            protected native SessionHolder b();
        };
        this.delegateLazy = new LazyValue<AuthRequestHolder>() {
            static {
                NativeBridge.classes2ab0(237);
            }

            @Override
            protected native AuthRequestHolder b();
        };
        this.billingLazy = new LazyValue<AccountAuthManager>() {
            static {
                NativeBridge.classes2ab0(226);
            }

            private AnalyticsFailureReporter createReporter() {
                return new AnalyticsFailureReporter(ServiceRegistry.this.defaultLazy.get());
            }

            @Override
            protected native AccountAuthManager b();
        };
        this.defaultLazy = new LazyValue<AnalyticsManager>() {
            static {
                NativeBridge.classes2ab0(230);
            }

            @Override
            protected native AnalyticsManager b();
        };
        this.userLazy = new LazyValue<SdkState>() {
            static {
                NativeBridge.classes2ab0(430);
            }

            @Override
            protected native SdkState b();
        };
        this.webLazy = new LazyValue<EncryptedStore>() {
            static {
                NativeBridge.classes2ab0(521);
            }

            @Override
            protected native EncryptedStore b();
        };
        this.sessionConfigLazy = new LazyValue<SessionConfig>() {
            static {
                NativeBridge.classes2ab0(210);
            }

            @Override
            protected native SessionConfig b();
        };
        this.configHolderLazy = new LazyValue<ConfigHolder>() {
            static {
                NativeBridge.classes2ab0(214);
            }

            @Override
            protected native ConfigHolder b();
        };
        this.pushTokenManagerLazy = new LazyValue<PushTokenManager>() {
            static {
                NativeBridge.classes2ab0(216);
            }

            @Override
            protected native PushTokenManager b();
        };
        this.otherUserRetrieverLazy = new LazyValue<OtherUserRetriever>() {
            static {
                NativeBridge.classes2ab0(219);
            }

            @Override
            protected native OtherUserRetriever b();
        };
        this.webClientLazy = new LazyValue<WebClient>() {
            static {
                NativeBridge.classes2ab0(204);
            }

            @Override
            protected native WebClient b();
        };
        this.accountLinkerLazy = new LazyValue<AccountLinker>() {
            static {
                NativeBridge.classes2ab0(205);
            }

            // Like the reporter helper on billingLazy, this builds a new AnalyticsFailureReporter
            // on every call. All of them share the registry's single defaultLazy value.
            private AnalyticsFailureReporter createReporter() {
                return new AnalyticsFailureReporter(ServiceRegistry.this.defaultLazy.get());
            }

            @Override
            protected native AccountLinker b();
        };
        this.virtualCurrencyBundleApiLazy = new LazyValue<VirtualCurrencyBundleApi>() {
            static {
                NativeBridge.classes2ab0(206);
            }

            @Override
            protected native VirtualCurrencyBundleApi b();
        };
        this.flagApiLazy = new LazyValue<FlagApi>() {
            static {
                NativeBridge.classes2ab0(208);
            }

            @Override
            protected native FlagApi b();
        };
        this.virtualCurrencyApiLazy = new LazyValue<VirtualCurrencyApi>() {
            static {
                NativeBridge.classes2ab0(199);
            }

            @Override
            protected native VirtualCurrencyApi b();
        };
        this.virtualCurrencyTransactionApiLazy = new LazyValue<VirtualCurrencyTransactionApi>() {
            static {
                NativeBridge.classes2ab0(201);
            }

            @Override
            protected native VirtualCurrencyTransactionApi b();
        };
        this.virtualCurrencyWalletApiLazy = new LazyValue<VirtualCurrencyWalletApi>() {
            static {
                NativeBridge.classes2ab0(203);
            }

            @Override
            protected native VirtualCurrencyWalletApi b();
        };
        this.purchasedSummaryApiLazy = new LazyValue<PurchasedSummaryApi>() {
            static {
                NativeBridge.classes2ab0(244);
            }

            @Override
            protected native PurchasedSummaryApi b();
        };
        this.versionApiLazy = new LazyValue<VersionApi>() {
            static {
                NativeBridge.classes2ab0(246);
            }

            @Override
            protected native VersionApi b();
        };
        this.subscriptionProductApiLazy = new LazyValue<SubscriptionProductApi>() {
            static {
                NativeBridge.classes2ab0(247);
            }

            @Override
            protected native SubscriptionProductApi b();
        };
        this.subscriptionPurchaseApiLazy = new LazyValue<SubscriptionPurchaseApi>() {
            static {
                NativeBridge.classes2ab0(248);
            }

            @Override
            protected native SubscriptionPurchaseApi b();
        };
        this.purchaseVerificationApiLazy = new LazyValue<PurchaseVerificationApi>() {
            static {
                NativeBridge.classes2ab0(239);
            }

            @Override
            protected native PurchaseVerificationApi b();
        };
        this.subscriptionTransactionApiLazy = new LazyValue<SubscriptionTransactionApi>() {
            static {
                NativeBridge.classes2ab0(240);
            }

            @Override
            protected native SubscriptionTransactionApi b();
        };
        this.promoCodeApiLazy = new LazyValue<PromoCodeApi>() {
            static {
                NativeBridge.classes2ab0(242);
            }

            @Override
            protected native PromoCodeApi b();
        };
        this.readyListenerRegistryLazy = new LazyValue<ReadyListenerRegistry>() {
            static {
                NativeBridge.classes2ab0(243);
            }

            // Exposes the outer Application, which is final and non-null after the check above, to
            // this anonymous class.
            private Application application() {
                return ServiceRegistry.this.application;
            }

            // Declared @NonNull, so b() must never return null here.
            @NonNull
            @Override
            protected native ReadyListenerRegistry b();
        };

        // Runs last, after every field is assigned. The levels come from the global
        // ConfigHolder.getInstance(), not from configHolderLazy, and are set again each time a
        // registry is constructed.
        Logger.setLogLevels(ConfigHolder.getInstance().getLogLevel(), ConfigHolder.getInstance().getDebugLogLevel());
    }

    private native Activity w();

    /**
     * Returns exactly what h() returns. It adds no caching or checks of its own.
     */
    private AnalyticsManager resolveDelegate() {
        return h();
    }

    private native SubscriptionManager y();

    @Override
    public native SubscriptionService a();

    @Override
    public native void a(Activity activity);

    @Override
    public native SessionHolder b();

    @Override
    public native VirtualCurrencyService c();

    @Override
    public native PromoCodeService d();

    @Override
    public native SubscriptionController e();

    @Override
    public native PushTokenManager f();

    @Override
    public native OtherUserRetriever g();

    @Override
    public native AnalyticsManager h();

    @Override
    public native Application i();

    @Override
    public native SdkState j();

    @Override
    public native LinkedAccountService k();

    @Override
    public native AccountAuthManager l();

    @Override
    public native SessionConfig m();

    @Override
    public native LinkedAccountService n();

    @Override
    public native AuthRequestHolder o();

    @Override
    public native ConfigHolder p();

    @Override
    public native EncryptedStore q();

    @Override
    public native LinkedAccountService r();

    @Override
    public native WebClient s();

    @Override
    public native LoginStateHolder t();

    @Override
    public native AuditService u();

    @Override
    public native AccountLinker v();

    /**
     * Returns a Function0<Activity> that is resolved on each invoke(), not a fixed Activity.
     */
    public native Function0<Activity> x();

    public native UserSession z();

    public native VirtualCurrencyBundleApi G();

    public native FlagApi H();

    public native VirtualCurrencyApi I();

    public native VirtualCurrencyTransactionApi K();

    public native VirtualCurrencyWalletApi L();

    public native PurchasedSummaryApi J();

    public native VersionApi B();

    public native SubscriptionProductApi C();

    public native SubscriptionPurchaseApi D();

    public native PurchaseVerificationApi E();

    public native SubscriptionTransactionApi F();

    public native PromoCodeApi A();
}
