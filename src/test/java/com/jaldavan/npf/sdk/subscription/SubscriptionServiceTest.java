/*
 * Exercises the SubscriptionService over the billing library's Store and a GameServer whose URL is
 * set as baasBaseUrl. setUp offers two subscription SKUs both to SubscriptionRoutes and to the
 * Store. tearDown stops the server and clears both, because those catalogues are held statically
 * and would carry over into later tests. Each call answers through Answers: await returns an
 * answer, and last holds the callback's arguments, so the error or extra values can be checked.
 */
package com.jaldavan.npf.sdk.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jaldavan.npf.sdk.Answers;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.stub.GameServer;
import com.jaldavan.npf.stub.SubscriptionRoutes;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's SubscriptionService over the billing stand-in and the game's services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest {
    private GameServer server;
    private SubscriptionService service;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        NPFSDK.init(RuntimeEnvironment.getApplication());
        server = GameServer.start(0);
        NaIdClient.INSTANCE.getClient().getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        Robolectric.buildActivity(Activity.class).setup(); // the app's activity in front
        service = NPFSDK.getSubscriptionService();
        for (String sku : new String[] {"sub_monthly", "sub_yearly"}) {
            SubscriptionRoutes.offer(new JSONObject().put("productId", sku));
            // Each Store product uses the subs type and a title built from its SKU, so getProducts
            // below expects "sub_monthly plan" and "sub_yearly plan".
            BillingClient.Store.addProduct(new SkuDetails(new JSONObject().put("productId", sku).put("type", "subs")
                    .put("title", sku + " plan").put("description", "Extra stages").put("price", "¥500").toString()));
        }
    }

    @After
    public void tearDown() {
        server.stop();
        BillingClient.Store.clear();
        SubscriptionRoutes.clearCatalogue();
    }

    @Test
    public void storePurchaseReachesTheServerAndShowsInPurchasesProductsAndOwnerships() throws Exception {
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "sub_monthly")
                .put("purchaseToken", "tok-s1").put("orderId", "GPA.s1").put("purchaseTime", 1000).toString(), "signature"));
        // The purchase that the server is expected to report as owned after the signed purchase is
        // sent; it is compared by equals.
        SubscriptionPurchase owned = new SubscriptionPurchase("GPA.s1", "sub_monthly", "active", 0);

        // The first check sends the signed sub_monthly purchase and answers one purchased
        // transaction.
        service.checkUnprocessedPurchases(answers::answer);
        assertEquals(List.of(new SubscriptionTransaction("GPA.s1", "sub_monthly", "purchased")), answers.await());
        // An unsigned store purchase fails the purchase check: it is not sent and stays unprocessed.
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "sub_yearly")
                .put("purchaseToken", "tok-s2").put("orderId", "GPA.s2").put("purchaseTime", 2000).toString(), ""));
        // updatePurchases reports only what the server owns, so the unsigned sub_yearly purchase
        // does not appear.
        service.updatePurchases(answers::answer);
        assertEquals(List.of(owned), answers.await());
        // The later check still finds GPA.s2, because that purchase was never sent.
        service.checkUnprocessedPurchases(answers::answer);
        assertEquals(List.of(new SubscriptionTransaction("GPA.s2", "sub_yearly", "purchased")), answers.await());

        service.getPurchases(answers::answer);
        assertEquals(List.of(owned), answers.await());
        service.getGlobalPurchases(answers::answer);
        assertEquals(List.of(owned), answers.await());
        service.getProducts(answers::answer);
        assertEquals(List.of(new SubscriptionProduct("sub_monthly", "sub_monthly plan", "Extra stages", "¥500"),
                new SubscriptionProduct("sub_yearly", "sub_yearly plan", "Extra stages", "¥500")), answers.await());
        // One ownership is counted, and the second callback value is 1000, the purchaseTime of the
        // only purchase that was sent.
        service.updateOwnerships(answers::answer);
        assertEquals(1, (int) answers.await());
        assertEquals(1000L, answers.last[1]);

        // The store takes no payment: the purchase ends unpaid and nothing changes.
        service.purchase("sub_yearly", answers::answer);
        assertEquals(NPFError.ErrorType.USER_CANCEL, answers.<NPFError>await().getErrorType());
        service.getPurchases(answers::answer);
        assertEquals(List.of(owned), answers.await());
    }

    @Test
    public void userFailureReportsVersionZeroAndServerErrorReachesTheCallback() throws Exception {
        // Every server request now fails with 503. The ownership call then answers a count of 0, a
        // time of 0, and the error as its third value.
        server.failWith = 503;
        service.updateOwnerships(answers::answer);
        assertEquals(0, (int) answers.await());
        assertEquals(0L, answers.last[1]);
        assertEquals(503, ((NPFError) answers.last[2]).getErrorCode());

        server.failWith = 0;
        // The failure is cleared and the user is fetched before 500 is set. The purchases request
        // that follows must answer an empty list, with the error as its second value.
        NPFSDK.fetchBaaSUser(answers::answer);
        answers.await();
        server.failWith = 500;
        service.getPurchases(answers::answer);
        assertEquals(List.of(), answers.await());
        NPFError error = (NPFError) answers.last[1];
        assertEquals(NPFError.ErrorType.NPF_ERROR, error.getErrorType());
        assertEquals(500, error.getErrorCode());
        // A purchase attempt also ends with the server's 500 code.
        service.purchase("sub_yearly", answers::answer);
        assertEquals(500, answers.<NPFError>await().getErrorCode());
    }
}
