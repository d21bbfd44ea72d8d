package com.jaldavan.npf.sdk.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.stub.GameServer;

import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: the game's SubscriptionService over the billing stand-in and the game's services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest {
    private GameServer server;
    private SubscriptionService service;
    private Object[] answer;
    private Object[] last;

    @Before
    public void setUp() throws Exception {
        NPFSDK.init(RuntimeEnvironment.getApplication());
        server = GameServer.start(0);
        NaIdClient.INSTANCE.getClient().m().a(new JSONObject().put("baasBaseUrl", server.url()));
        Robolectric.buildActivity(Activity.class).setup(); // the app's activity in front
        service = NPFSDK.getSubscriptionService();
        for (String sku : new String[] {"sub_monthly", "sub_yearly"}) {
            BillingClient.Store.addProduct(new SkuDetails(new JSONObject().put("productId", sku).put("type", "subs")
                    .put("title", sku + " plan").put("description", "Extra stages").put("price", "¥500").toString()));
        }
    }

    @After
    public void tearDown() {
        server.stop();
        BillingClient.Store.clear();
    }

    @Test
    public void storePurchaseReachesTheServerAndShowsInPurchasesProductsAndOwnerships() throws Exception {
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "sub_monthly")
                .put("purchaseToken", "tok-s1").put("orderId", "GPA.s1").put("purchaseTime", 1000).toString(), "signature"));
        SubscriptionPurchase owned = new SubscriptionPurchase("GPA.s1", "sub_monthly", "active", 0);

        service.checkUnprocessedPurchases(this::answer);
        assertEquals(List.of(new SubscriptionTransaction("GPA.s1", "sub_monthly", "purchased")), await());
        service.updatePurchases(this::answer);
        assertEquals(List.of(owned), await());
        service.checkUnprocessedPurchases(this::answer);
        assertEquals(List.of(), await());

        service.getPurchases(this::answer);
        assertEquals(List.of(owned), await());
        service.getGlobalPurchases(this::answer);
        assertEquals(List.of(owned), await());
        service.getProducts(this::answer);
        assertEquals(List.of(new SubscriptionProduct("sub_monthly", "sub_monthly plan", "Extra stages", "¥500")), await());
        service.updateOwnerships(this::answer);
        assertEquals(1, (int) await());
        assertEquals(1000L, last[1]);

        // The store takes no payment: the purchase ends unpaid and nothing changes.
        service.purchase("sub_yearly", this::answer);
        assertEquals(NPFError.ErrorType.USER_CANCEL, this.<NPFError>await().getErrorType());
        service.getPurchases(this::answer);
        assertEquals(List.of(owned), await());
    }

    @Test
    public void userFailureReportsVersionZeroAndServerErrorReachesTheCallback() throws Exception {
        server.failWith = 503;
        service.updateOwnerships(this::answer);
        assertEquals(0, (int) await());
        assertEquals(0L, last[1]);
        assertEquals(503, ((NPFError) last[2]).getErrorCode());

        server.failWith = 0;
        NPFSDK.fetchBaaSUser(this::answer);
        await();
        server.failWith = 500;
        service.getPurchases(this::answer);
        assertEquals(List.of(), await());
        NPFError error = (NPFError) last[1];
        assertEquals(NPFError.ErrorType.NPF_ERROR, error.getErrorType());
        assertEquals(500, error.getErrorCode());
        service.purchase("sub_yearly", this::answer);
        assertEquals(500, this.<NPFError>await().getErrorCode());
    }

    private Unit answer(Object... values) {
        answer = values;
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private <T> T await() throws InterruptedException {
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        last = answer;
        answer = null;
        return (T) last[0];
    }
}
