package com.jaldavan.npf.sdk.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.SessionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: the settings that ship with the app, the ready listeners, and a flag and version fetch. */
@RunWith(RobolectricTestRunner.class)
public class CapabilitiesFetcherTest {

    @Test // J34: the registry's settings come from the shipped file
    public void settingsLoadFromTheShippedFile() {
        Application app = RuntimeEnvironment.getApplication();
        NPFSDK.init(app);
        SessionConfig config = NaIdClient.INSTANCE.getClient().m();
        assertTrue(config.I());
        assertEquals("local-client", config.c());
        assertEquals("http://127.0.0.1:18732", config.getBaasBaseUrl());
        assertEquals("http://127.0.0.1:18733", config.getAccountsBaseUrl());
        assertEquals("http://127.0.0.1:18734/", config.getPubsubRootUrl());
    }

    @Test // A listener added before the settings load and one added after both hear they are ready
    public void listenersBeforeAndAfterTheLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionConfig config = new SessionConfig(new com.jaldavan.npf.sdk.purchase.report.PurchaseReport());
        CapabilitiesFetcher fetcher = new CapabilitiesFetcher(() -> config, () -> app);
        List<String> heard = new ArrayList<>();
        fetcher.addReadyListener(() -> { heard.add("before:" + config.I()); return Unit.INSTANCE; });
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fetcher.addReadyListener(() -> { heard.add("after:" + config.I()); return Unit.INSTANCE; });
        assertEquals(List.of("before:true", "after:true"), heard);
        assertEquals("local-client", config.c());
    }
}
