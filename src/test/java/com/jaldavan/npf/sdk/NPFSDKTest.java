/*
 * Checks that NPFSDK.init wires the app into SdkClient and that NaIdClient's client and companion
 * instance are one object. It also checks that each getter returns the same object on repeated
 * calls, and that ServiceRegistry's activity provider reads the activity when invoked rather than
 * when it was taken.
 */
package com.jaldavan.npf.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.subscription.SubscriptionService;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK starts in the app and its registry hands out services, each built once. */
@RunWith(RobolectricTestRunner.class)
public class NPFSDKTest {
    @Test
    public void startsAndHandsOutServicesBuiltOnce() {
        Application app = RuntimeEnvironment.getApplication();
        NPFSDK.init(app);
        NaIdClient registry = NaIdClient.INSTANCE.getClient();
        // getLazy().get() yields the lazily built client, whose context must be the app itself.
        assertSame(app, SdkClient.instance.getLazy().get().getContext());
        assertSame(registry, NaIdClient.Companion.getInstance());

        SubscriptionService service = NPFSDK.getSubscriptionService();
        assertNotNull(service);
        assertSame(service, NPFSDK.getSubscriptionService());
        // The audit service must be the session holder object itself, not a wrapper around it.
        assertSame(registry.getSessionHolder(), NPFSDK.getAuditService());
        assertSame(registry.getSessionConfig(), registry.getSessionConfig());
        assertSame(registry.getEncryptedStore(), registry.getEncryptedStore());
        assertSame(registry.getSdkState(), registry.getSdkState());
        assertSame(registry.getPushTokenManager(), registry.getPushTokenManager());
    }

    @Test
    public void activityProviderReadsTheActivitySetLater() {
        ServiceRegistry registry = new ServiceRegistry(RuntimeEnvironment.getApplication());
        Function0<Activity> provider = registry.getActivityProvider();
        // Before setActivity the provider yields null rather than throwing.
        assertNull(provider.invoke());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        registry.setActivity(activity);
        // The provider taken before setActivity now returns the new activity, so it reads the
        // registry on every invoke.
        assertSame(activity, provider.invoke());
    }
}
