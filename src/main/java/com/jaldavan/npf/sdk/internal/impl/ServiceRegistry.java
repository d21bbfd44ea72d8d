/*
 * Builds and hands out the SDK's services for one Application. The constructor only wires each
 * service as a LazyValue whose compute() creates it, pulling dependencies through the registry's
 * getters or other LazyValue fields; it calls no get(), so services are built only when a getter
 * or another compute() first asks. Billing and currency services also receive small Function0
 * suppliers that build clients and GoogleBillingManager instances themselves. The one mutable
 * field is the current Activity, written by setActivity and read through activityProvider.
 * getVirtualCurrencyService, k, n, r and getAuditService all return the SessionHolder under
 * different interfaces.
 */
package com.jaldavan.npf.sdk.internal.impl;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.core.NaIdClient;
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

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.billing.impl.CapabilitiesFetcher;
import com.jaldavan.npf.sdk.billing.impl.CurrencyUsageHandler;
import com.jaldavan.npf.sdk.billing.impl.GoogleTransactionProvider;
import com.jaldavan.npf.sdk.billing.impl.OrderDetailsProvider;
import com.jaldavan.npf.sdk.billing.impl.ProductPurchaseHandler;
import com.jaldavan.npf.sdk.billing.impl.PromoCodeRepository;
import com.jaldavan.npf.sdk.billing.impl.PurchaseRestorer;
import com.jaldavan.npf.sdk.billing.impl.PurchasedSummaryProvider;
import com.jaldavan.npf.sdk.billing.impl.SubscriptionProductLoader;
import com.jaldavan.npf.sdk.billing.impl.SubscriptionPurchaseManager;
import com.jaldavan.npf.sdk.billing.impl.TransactionHandler;
import com.jaldavan.npf.sdk.billing.impl.VcPurchaseHandler;
import com.jaldavan.npf.sdk.billing.impl.VirtualCurrencyHandler;
import com.jaldavan.npf.sdk.billing.impl.WalletProvider;
import com.jaldavan.npf.sdk.purchase.report.PurchaseReport;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsErrorReporter;
import com.jaldavan.npf.sdk.purchasereport.DefaultPurchaseReporter;
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker;
import com.jaldavan.npf.sdk.purchasereport.PurchaseReporter;
import com.jaldavan.npf.sdk.service.api.NativeAuthClient;

import kotlin.jvm.functions.Function0;

public class ServiceRegistry implements NaIdClient {
    private final Function0<Activity> activityProvider;
    private final LazyValue<ReadyListenerRegistry> readyListenerRegistryLazy;
    private final LazyValue<SdkState> sdkStateLazy;
    private final LazyValue<EncryptedStore> encryptedStoreLazy;
    private final LazyValue<SessionConfig> sessionConfigLazy;
    private final Application application;
    private final LazyValue<ConfigHolder> configHolderLazy;
    private final LazyValue<PushTokenManager> pushTokenManagerLazy;
    private final LazyValue<OtherUserRetriever> otherUserRetrieverLazy;
    private final LazyValue<BaaSUserSession> userSessionLazy;
    private final LazyValue<LoginStateHolder> loginStateHolderLazy;
    private final LazyValue<WebClient> webClientLazy;
    private final LazyValue<SessionHolder> sessionLazy;
    private final LazyValue<AuthRequestHolder> authRequestHolderLazy;
    private final LazyValue<AccountAuthManager> accountAuthManagerLazy;
    private final LazyValue<AnalyticsManager> analyticsManagerLazy;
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
     * The only non-final field: null until setActivity is first called, then replaced by each
     * later call, including a call with null.
     */
    private Activity activity;

    static {
        // Runs NativeBridge.classes2ab0 with a fixed number when the class is initialized, before
        // any constructor can run.
        NativeBridge.classes2ab0(671);
    }

    public ServiceRegistry(Application app) {
        // A null Application is rejected at once because many compute() bodies below pass
        // application straight into the services they build, and getApplication returns it as is.
        if (app == null) {
            throw new IllegalArgumentException();
        }

        this.application = app;
        // The provider reads the activity field at each invoke instead of capturing it here, so
        // SubscriptionPurchaseManager always sees whatever setActivity stored most recently.
        this.activityProvider = new Function0<Activity>() {
            static {
                NativeBridge.classes2ab0(202);
            }

            @Override
            public Activity invoke() {
                return ServiceRegistry.this.getActivity();
            }
        };
        this.userSessionLazy = new LazyValue<BaaSUserSession>() {
            static {
                NativeBridge.classes2ab0(232);
            }

            @Override
            protected BaaSUserSession compute() {
                // Services here that take an NPFErrorFactory get a new one, except where a single
                // compute() creates one and shares it between objects it builds.
                return new BaaSUserSession(new NPFErrorFactory());
            }
        };
        this.loginStateHolderLazy = new LazyValue<LoginStateHolder>() {
            static {
                NativeBridge.classes2ab0(233);
            }

            @Override
            protected LoginStateHolder compute() {
                return new LoginStateHolder();
            }
        };
        this.sessionLazy = new LazyValue<SessionHolder>() {
            static {
                NativeBridge.classes2ab0(235);
            }

            // Gives this anonymous class access to the outer registry's newSubscriptionManager() through
            // ServiceRegistry.this.
            private SubscriptionManager subscriptionManager() {
                return ServiceRegistry.this.newSubscriptionManager();
            }

            @Override
            protected SessionHolder compute() {
                // The SessionHolder owns the SubscriptionManager created here;
                // getSubscriptionService and getSubscriptionController both reach that manager
                // through getSessionHolder().
                return new SessionHolder(subscriptionManager());
            }
        };
        this.authRequestHolderLazy = new LazyValue<AuthRequestHolder>() {
            static {
                NativeBridge.classes2ab0(237);
            }

            @Override
            protected AuthRequestHolder compute() {
                return new AuthRequestHolder();
            }
        };
        // Field assignment order does not matter: each compute() reads other fields through
        // ServiceRegistry.this when it runs, and since the constructor calls no get(),
        // analyticsManagerLazy, assigned below, is already set by the time this one is computed.
        this.accountAuthManagerLazy = new LazyValue<AccountAuthManager>() {
            static {
                NativeBridge.classes2ab0(226);
            }

            private AnalyticsFailureReporter createReporter() {
                return new AnalyticsFailureReporter(ServiceRegistry.this.analyticsManagerLazy.get());
            }

            @Override
            protected AccountAuthManager compute() {
                NPFErrorFactory errorFactory = new NPFErrorFactory();
                // The LazyValue objects themselves, not their values, go to AccountAuthManager, so
                // it decides when login state, auth request, session config and encrypted store
                // get resolved. One errorFactory is shared by the manager and its
                // NativeAuthClient, while both analytics reporters wrap the same
                // analyticsManagerLazy value.
                return new AccountAuthManager(ServiceRegistry.this.application, ServiceRegistry.this.loginStateHolderLazy,
                        ServiceRegistry.this.authRequestHolderLazy, ServiceRegistry.this.sessionConfigLazy, ServiceRegistry.this.encryptedStoreLazy,
                        new AnalyticsErrorReporter(ServiceRegistry.this.analyticsManagerLazy.get()),
                        new NativeAuthClient(createReporter(), errorFactory), errorFactory);
            }
        };
        this.analyticsManagerLazy = new LazyValue<AnalyticsManager>() {
            static {
                NativeBridge.classes2ab0(230);
            }

            @Override
            protected AnalyticsManager compute() {
                return new AnalyticsManager(new NPFErrorFactory());
            }
        };
        this.sdkStateLazy = new LazyValue<SdkState>() {
            static {
                NativeBridge.classes2ab0(430);
            }

            @Override
            protected SdkState compute() {
                return new SdkState();
            }
        };
        this.encryptedStoreLazy = new LazyValue<EncryptedStore>() {
            static {
                NativeBridge.classes2ab0(521);
            }

            @Override
            protected EncryptedStore compute() {
                return new EncryptedStore();
            }
        };
        this.sessionConfigLazy = new LazyValue<SessionConfig>() {
            static {
                NativeBridge.classes2ab0(210);
            }

            @Override
            protected SessionConfig compute() {
                // The settings that ship with the app, loaded when the registry first hands them out.
                SessionConfig config = new SessionConfig(new PurchaseReport());
                // load runs before the config is returned, so any caller of getSessionConfig
                // receives an instance whose load has already been called with this Application.
                config.load(ServiceRegistry.this.application);
                return config;
            }
        };
        this.configHolderLazy = new LazyValue<ConfigHolder>() {
            static {
                NativeBridge.classes2ab0(214);
            }

            @Override
            protected ConfigHolder compute() {
                // Uses the same ConfigHolder.getInstance() call as the log-level setup at the end
                // of the constructor, rather than creating a holder of its own.
                return ConfigHolder.getInstance();
            }
        };
        this.pushTokenManagerLazy = new LazyValue<PushTokenManager>() {
            static {
                NativeBridge.classes2ab0(216);
            }

            @Override
            protected PushTokenManager compute() {
                return new PushTokenManager(new NPFErrorFactory());
            }
        };
        this.otherUserRetrieverLazy = new LazyValue<OtherUserRetriever>() {
            static {
                NativeBridge.classes2ab0(219);
            }

            @Override
            protected OtherUserRetriever compute() {
                return new OtherUserRetriever(new NPFErrorFactory());
            }
        };
        this.webClientLazy = new LazyValue<WebClient>() {
            static {
                NativeBridge.classes2ab0(204);
            }

            @Override
            protected WebClient compute() {
                return new WebClient();
            }
        };
        this.accountLinkerLazy = new LazyValue<AccountLinker>() {
            static {
                NativeBridge.classes2ab0(205);
            }

            // Like the reporter helper on accountAuthManagerLazy, this builds a new AnalyticsFailureReporter
            // on every call. All of them share the registry's single analyticsManagerLazy value.
            private AnalyticsFailureReporter createReporter() {
                return new AnalyticsFailureReporter(ServiceRegistry.this.analyticsManagerLazy.get());
            }

            @Override
            protected AccountLinker compute() {
                NPFErrorFactory errorFactory = new NPFErrorFactory();
                // getSdkState is read once, so the account and the listener holder passed below
                // come from the same SdkState object.
                SdkState state = ServiceRegistry.this.getSdkState();
                // Computing this pulls in the encrypted store, session config, user session and
                // account auth manager through their getters; only the user from getUser() is
                // passed, not the session. SessionManager and AccountLinkStore are created fresh
                // here.
                return new AccountLinker(ServiceRegistry.this.getEncryptedStore(), ServiceRegistry.this.getSessionConfig(),
                        ServiceRegistry.this.getUserSession().getUser(), state.getNintendoAccount(), new SessionManager(),
                        ServiceRegistry.this.getAccountAuthManager(), state.getListenerHolder(), new AccountLinkStore(),
                        new NativeAuthClient(createReporter(), errorFactory), errorFactory);
            }
        };
        this.virtualCurrencyBundleApiLazy = new LazyValue<VirtualCurrencyBundleApi>() {
            static {
                NativeBridge.classes2ab0(206);
            }

            @Override
            protected VirtualCurrencyBundleApi compute() {
                // this is the anonymous LazyValue, not the registry, so both suppliers receive
                // this lazy value. VirtualCurrencyHandler gets a client supplier and a billing
                // supplier, each building a new object whenever invoked.
                return new VirtualCurrencyHandler(new PurchaseReporter(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, new ClientSupplierG(this), new BillingSupplierG(this));
            }
        };
        this.flagApiLazy = new LazyValue<FlagApi>() {
            static {
                NativeBridge.classes2ab0(208);
            }

            @Override
            protected FlagApi compute() {
                // CurrencyUsageHandler gets only a client supplier: no billing manager, analytics
                // reporter or Application reaches the flag service.
                return new CurrencyUsageHandler(new ClientSupplierH(this));
            }
        };
        this.virtualCurrencyApiLazy = new LazyValue<VirtualCurrencyApi>() {
            static {
                NativeBridge.classes2ab0(199);
            }

            @Override
            protected VirtualCurrencyApi compute() {
                // Unlike the bundle service, this one gets no billing supplier but does get the
                // session config, its own NPFErrorFactory and an OrderDetailsProvider over the
                // Application.
                return new VcPurchaseHandler(new PurchaseReporter(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.getSessionConfig(), new ClientSupplierI(this),
                        new OrderDetailsProvider(ServiceRegistry.this.application), new NPFErrorFactory());
            }
        };
        this.virtualCurrencyTransactionApiLazy = new LazyValue<VirtualCurrencyTransactionApi>() {
            static {
                NativeBridge.classes2ab0(201);
            }

            @Override
            protected VirtualCurrencyTransactionApi compute() {
                // Follows the bundle service's pattern of one client supplier and one billing
                // supplier, with the session config added. Its reporter wraps
                // getAnalyticsManager(), the same value every other reporter here wraps.
                return new GoogleTransactionProvider(new PurchaseReporter(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, ServiceRegistry.this.getSessionConfig(), new ClientSupplierJ(this),
                        new BillingSupplierJ(this));
            }
        };
        this.virtualCurrencyWalletApiLazy = new LazyValue<VirtualCurrencyWalletApi>() {
            static {
                NativeBridge.classes2ab0(203);
            }

            @Override
            protected VirtualCurrencyWalletApi compute() {
                // The wallet service depends only on a client supplier; calling it does not build
                // the analytics manager or session config.
                return new WalletProvider(new ClientSupplierL(this));
            }
        };
        this.purchasedSummaryApiLazy = new LazyValue<PurchasedSummaryApi>() {
            static {
                NativeBridge.classes2ab0(244);
            }

            @Override
            protected PurchasedSummaryApi compute() {
                // Like the wallet service it gets only a client supplier, plus an NPFErrorFactory
                // of its own.
                return new PurchasedSummaryProvider(new ClientSupplierM(this), new NPFErrorFactory());
            }
        };
        this.versionApiLazy = new LazyValue<VersionApi>() {
            static {
                NativeBridge.classes2ab0(246);
            }

            @Override
            protected VersionApi compute() {
                // The subscription-side services from here on take a PurchaseEventTracker instead
                // of a PurchaseReporter and a SubscriptionApi supplier in place of the
                // VirtualCurrencyClient one.
                return new PurchaseRestorer(new PurchaseEventTracker(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, new PurchaseSupplierN(this), new BillingSupplierN(this));
            }
        };
        this.subscriptionProductApiLazy = new LazyValue<SubscriptionProductApi>() {
            static {
                NativeBridge.classes2ab0(247);
            }

            @Override
            protected SubscriptionProductApi compute() {
                return new SubscriptionProductLoader(new PurchaseEventTracker(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, new PurchaseSupplierO(this), new BillingSupplierO(this));
            }
        };
        this.subscriptionPurchaseApiLazy = new LazyValue<SubscriptionPurchaseApi>() {
            static {
                NativeBridge.classes2ab0(248);
            }

            @Override
            protected SubscriptionPurchaseApi compute() {
                // Only this service receives the activity provider, so purchases it starts use the
                // Activity last passed to setActivity, or null if none was set.
                return new SubscriptionPurchaseManager(new PurchaseEventTracker(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.getActivityProvider(), ServiceRegistry.this.application, new PurchaseSupplierP(this),
                        new BillingSupplierP(this), new NPFErrorFactory());
            }
        };
        this.purchaseVerificationApiLazy = new LazyValue<PurchaseVerificationApi>() {
            static {
                NativeBridge.classes2ab0(239);
            }

            @Override
            protected PurchaseVerificationApi compute() {
                // Gets both a SubscriptionApi supplier and a billing supplier, plus its own
                // NPFErrorFactory, unlike the restore and product-loading services.
                return new ProductPurchaseHandler(new PurchaseEventTracker(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, new PurchaseSupplierQ(this), new BillingSupplierQ(this),
                        new NPFErrorFactory());
            }
        };
        this.subscriptionTransactionApiLazy = new LazyValue<SubscriptionTransactionApi>() {
            static {
                NativeBridge.classes2ab0(240);
            }

            @Override
            protected SubscriptionTransactionApi compute() {
                // TransactionHandler receives a billing supplier but no SubscriptionApi supplier,
                // so it builds no SubscriptionApi through this registry.
                return new TransactionHandler(new PurchaseEventTracker(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, new BillingSupplierR(this));
            }
        };
        this.promoCodeApiLazy = new LazyValue<PromoCodeApi>() {
            static {
                NativeBridge.classes2ab0(242);
            }

            @Override
            protected PromoCodeApi compute() {
                // PromoCodeRepository is the value behind both getPromoCodeService and
                // getPromoCodeApi; it gets a PromoCodeClient supplier, a DefaultPurchaseReporter,
                // the session config and its own OrderDetailsProvider.
                return new PromoCodeRepository(new DefaultPurchaseReporter(ServiceRegistry.this.getAnalyticsManager()),
                        ServiceRegistry.this.application, ServiceRegistry.this.getSessionConfig(), new ReceiptSupplierS(this),
                        new BillingSupplierS(this), new OrderDetailsProvider(ServiceRegistry.this.application),
                        new NPFErrorFactory());
            }
        };
        this.readyListenerRegistryLazy = new LazyValue<ReadyListenerRegistry>() {
            static {
                NativeBridge.classes2ab0(243);
            }

            // Lets the method reference below reach the outer registry's Application from inside
            // this anonymous class.
            private Application application() {
                return ServiceRegistry.this.application;
            }

            @NonNull
            @Override
            protected ReadyListenerRegistry compute() {
                // Method references are passed instead of values, so CapabilitiesFetcher reads the
                // session config and Application only when it calls them; getSessionConfig may
                // build the config and run its load at that moment.
                return new CapabilitiesFetcher(ServiceRegistry.this::getSessionConfig, this::application);
            }
        };

        // Runs last in the constructor, so log levels are set before any service is built. It
        // reads ConfigHolder.getInstance() directly, not through configHolderLazy.
        Logger.setLogLevels(ConfigHolder.getInstance().getLogLevel(), ConfigHolder.getInstance().getDebugLogLevel());
    }

    private Activity getActivity() {
        // Backing read for activityProvider; returns the field as stored, including null.
        return activity;
    }

    /**
     * Returns exactly what getAnalyticsManager() returns. It adds no caching or checks of its own.
     */
    private AnalyticsManager resolveDelegate() {
        return getAnalyticsManager();
    }

    /**
     * Returns a new SubscriptionManager on every call; sessionLazy's compute() is where it is
     * called in this class.
     */
    private SubscriptionManager newSubscriptionManager() {
        return new SubscriptionManager();
    }

    @Override
    public SubscriptionService getSubscriptionService() {
        // Goes through the SessionHolder's SubscriptionManager, so calling this builds the
        // SessionHolder through sessionLazy if it has not been requested yet.
        return getSessionHolder().getSubscriptionManager().getSubscriptionService();
    }

    @Override
    public void setActivity(Activity activity) {
        // Only stores the reference; nothing is notified, and activityProvider picks it up on its
        // next invoke.
        this.activity = activity;
    }

    @Override
    public SessionHolder getSessionHolder() {
        return sessionLazy.get();
    }

    @Override
    public VirtualCurrencyService getVirtualCurrencyService() {
        // Returns the SessionHolder itself, seen as a VirtualCurrencyService; k, n, r and
        // getAuditService hand back that same holder under their own interfaces.
        return getSessionHolder();
    }

    @Override
    public PromoCodeService getPromoCodeService() {
        return promoCodeApiLazy.get();
    }

    @Override
    public SubscriptionController getSubscriptionController() {
        // Returns the SubscriptionManager inside the SessionHolder, the same object
        // getSubscriptionService asks for its SubscriptionService.
        return getSessionHolder().getSubscriptionManager();
    }

    @Override
    public PushTokenManager getPushTokenManager() {
        return pushTokenManagerLazy.get();
    }

    @Override
    public OtherUserRetriever getOtherUserRetriever() {
        return otherUserRetrieverLazy.get();
    }

    @Override
    public AnalyticsManager getAnalyticsManager() {
        // Every PurchaseReporter, PurchaseEventTracker, DefaultPurchaseReporter and analytics
        // reporter built in this class wraps the value from this getter or from
        // analyticsManagerLazy directly.
        return analyticsManagerLazy.get();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public SdkState getSdkState() {
        return sdkStateLazy.get();
    }

    @Override
    public LinkedAccountService k() {
        return getSessionHolder();
    }

    @Override
    public AccountAuthManager getAccountAuthManager() {
        return accountAuthManagerLazy.get();
    }

    @Override
    public SessionConfig getSessionConfig() {
        return sessionConfigLazy.get();
    }

    @Override
    public LinkedAccountService n() {
        return getSessionHolder();
    }

    @Override
    public AuthRequestHolder getAuthRequestHolder() {
        return authRequestHolderLazy.get();
    }

    @Override
    public ConfigHolder getConfigHolder() {
        return configHolderLazy.get();
    }

    @Override
    public EncryptedStore getEncryptedStore() {
        return encryptedStoreLazy.get();
    }

    @Override
    public LinkedAccountService r() {
        return getSessionHolder();
    }

    @Override
    public WebClient getWebClient() {
        return webClientLazy.get();
    }

    @Override
    public LoginStateHolder getLoginStateHolder() {
        return loginStateHolderLazy.get();
    }

    @Override
    public AuditService getAuditService() {
        return getSessionHolder();
    }

    @Override
    public AccountLinker getAccountLinker() {
        return accountLinkerLazy.get();
    }

    /**
     * Hands out the single provider created in the constructor, not a new one per call.
     */
    public Function0<Activity> getActivityProvider() {
        return activityProvider;
    }

    /**
     * Exposed as UserSession although the lazy value is a BaaSUserSession; accountLinkerLazy's
     * compute() reads getUser() from the result.
     */
    public UserSession getUserSession() {
        return userSessionLazy.get();
    }

    public VirtualCurrencyBundleApi getVirtualCurrencyBundleApi() {
        return virtualCurrencyBundleApiLazy.get();
    }

    public FlagApi getFlagApi() {
        return flagApiLazy.get();
    }

    public VirtualCurrencyApi getVirtualCurrencyApi() {
        return virtualCurrencyApiLazy.get();
    }

    public VirtualCurrencyTransactionApi getVirtualCurrencyTransactionApi() {
        return virtualCurrencyTransactionApiLazy.get();
    }

    public VirtualCurrencyWalletApi getVirtualCurrencyWalletApi() {
        return virtualCurrencyWalletApiLazy.get();
    }

    public PurchasedSummaryApi getPurchasedSummaryApi() {
        return purchasedSummaryApiLazy.get();
    }

    public VersionApi getVersionApi() {
        return versionApiLazy.get();
    }

    public SubscriptionProductApi getSubscriptionProductApi() {
        return subscriptionProductApiLazy.get();
    }

    public SubscriptionPurchaseApi getSubscriptionPurchaseApi() {
        return subscriptionPurchaseApiLazy.get();
    }

    public PurchaseVerificationApi getPurchaseVerificationApi() {
        return purchaseVerificationApiLazy.get();
    }

    public SubscriptionTransactionApi getSubscriptionTransactionApi() {
        return subscriptionTransactionApiLazy.get();
    }

    public PromoCodeApi getPromoCodeApi() {
        // Reads the same promoCodeApiLazy as getPromoCodeService, typed as PromoCodeApi instead of
        // PromoCodeService.
        return promoCodeApiLazy.get();
    }
}
