/*
 * Drives the ServiceRegistry virtual currency APIs end to end: bundle listing, purchase
 * verification, crediting, consume, restore, wallets, transactions and purchased summaries. setUp
 * starts the SDK and points BaaS calls at a local GameServer. It fetches a user, offers gems_100
 * and gems_500 in the server catalogue through PurchaseRoutes, and gives only gems_100 details in
 * BillingClient.Store. Each test makes one call at a time through the shared Answers and awaits
 * it, because each call depends on server and store state that earlier calls left. Analytics
 * events are read back from shared preferences by events().
 */
package com.jaldavan.npf.sdk.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.Answers;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.a.c.BillingResult;
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.impl.ServiceRegistry;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyPurchasedSummary;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet;
import com.jaldavan.npf.stub.GameServer;
import com.jaldavan.npf.stub.PurchaseRoutes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Virtual currency bundles, purchase, consume, restore, wallets, transactions and summaries against the
 * stand-ins; their reports reach the analytics store.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualCurrencyTest {
    private GameServer server;
    private ServiceRegistry registry;
    private BaaSUser user;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NPFSDK.init(app);
        // The cast is needed for the per-feature API getters used below; it throws
        // ClassCastException if getClient returns any other type.
        registry = (ServiceRegistry) NaIdClient.INSTANCE.getClient();
        server = GameServer.start(0);
        registry.getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        NPFSDK.fetchBaaSUser((baasUser, error) -> answers.answer(baasUser, error));
        user = answers.await();
        // Both SKUs go into the server catalogue with amount 100 and price "120" JPY. Only
        // gems_100 gets store details at the next step, so bundle lists hold gems_100 alone.
        for (String sku : new String[] {"gems_100", "gems_500"}) {
            PurchaseRoutes.offer(app.getPackageName(), new JSONObject().put("sku", sku).put("title", sku)
                    .put("price", "120").put("currencyCode", "JPY").put("amount", 100).put("virtualCurrencyName", "gem"));
        }
        BillingClient.Store.addProduct(new SkuDetails(new JSONObject().put("productId", "gems_100").put("type", "inapp")
                .put("title", "100 gems").put("description", "A pouch").put("price", "¥120").toString()));
    }

    @After
    public void tearDown() {
        server.stop();
        // The catalogue and the store are static and would otherwise leak into the next test.
        PurchaseRoutes.clearCatalogue();
        BillingClient.Store.clear();
    }

    @Test
    public void paidBundleIsCreditedAndShowsInWalletsTransactionsAndSummaries() throws Exception {
        // This is a paid purchase: purchase token tok-1 plus the store orderId GPA.1.
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "gems_100")
                .put("purchaseToken", "tok-1").put("orderId", "GPA.1").toString(), "signature"));

        registry.getVirtualCurrencyBundleApi().fetchVirtualCurrencyBundles(user, answers::answer);
        VirtualCurrencyBundle bundle = answers.<List<VirtualCurrencyBundle>>await().get(0);
        // The bundle joins the store details (title, description, "¥120") with the server's amount
        // of 100.
        assertEquals(new VirtualCurrencyBundle("gems_100", "100 gems", "A pouch", "¥120", 100), bundle);

        registry.getPurchaseVerificationApi().verifyPurchase(user, "gems_100", answers::answer);
        // Verification finds the store purchase for gems_100 and answers with a receipt named
        // after its token, receipt-tok-1.
        assertEquals(new PurchaseReceipt("receipt-tok-1", "gems_100", "tok-1"), answers.await());

        registry.getVirtualCurrencyApi().purchaseVirtualCurrencyBundle(user, bundle, "tok-1", answers::answer);
        BillingResult result = answers.await();
        // answers.last holds the callback's raw arguments. Here the second one is Boolean.TRUE,
        // meaning the bundle was credited.
        assertEquals(Boolean.TRUE, answers.last[1]);
        assertEquals(List.of(new VirtualCurrencyWallet("gem", 100)), result.getWallets());

        registry.getVirtualCurrencyTransactionApi().fetchVirtualCurrencyTransactions(user, answers::answer);
        assertEquals(List.of(new VirtualCurrencyTransaction("tok-1", "gems_100", "RESTORED")), answers.await());
        registry.getVirtualCurrencyWalletApi().fetchVirtualCurrencyWallets(user, answers::answer);
        assertEquals(List.of(new VirtualCurrencyWallet("gem", 100)), answers.await());
        registry.getPurchasedSummaryApi().fetchPurchasedSummaries(user, 1, answers::answer);
        // The summary takes "120" and JPY from the server offer, not the store's "¥120".
        assertEquals(List.of(new VirtualCurrencyPurchasedSummary("gem", 100, "JPY", "120")), answers.await());
        assertTrue(new OrderDetailsProvider(RuntimeEnvironment.getApplication()).getOrderDetails(List.of("tok-1")).containsKey("tok-1"));
        // The event's orderId is the purchase token tok-1, not the store orderId GPA.1.
        assertEquals("tok-1", events().get("purchase_completed").getJSONObject("params").getString("orderId"));
    }

    @Test
    public void unpaidPurchaseServerErrorAndBundleWithoutStoreDetails() throws Exception {
        // No store purchase exists yet. gems_500 has no store details, so only gems_100 is listed.
        registry.getVirtualCurrencyBundleApi().fetchVirtualCurrencyBundles(user, answers::answer);
        List<VirtualCurrencyBundle> bundles = answers.await();
        assertEquals(1, bundles.size());
        assertEquals("gems_100", bundles.get(0).getSku());

        registry.getPurchaseVerificationApi().verifyPurchase(user, "gems_100", answers::answer);
        // With no store purchase for gems_100, verification answers null with a 402 error.
        assertNull(answers.await());
        assertEquals(402, ((NPFError) answers.last[1]).getErrorCode());
        // The store does not hold tok-unpaid, so the purchase stays unpaid: the flag is false, the
        // transaction is PENDING and the wallet shows 0.
        registry.getVirtualCurrencyApi().purchaseVirtualCurrencyBundle(user, bundles.get(0), "tok-unpaid", answers::answer);
        BillingResult result = answers.await();
        assertFalse((Boolean) answers.last[1]);
        assertEquals(List.of(new VirtualCurrencyTransaction("tok-unpaid", "gems_100", "PENDING")), result.getTransactions());
        assertEquals(List.of(new VirtualCurrencyWallet("gem", 0)), result.getWallets());
        assertEquals("The purchase was not paid.", events().get("purchase_not_paid").getJSONObject("params").getString("errorMessage"));

        // The store now gets a paid purchase under the same token tok-unpaid, so the steps below
        // see it as paid.
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "gems_100")
                .put("purchaseToken", "tok-unpaid").put("orderId", "GPA.2").toString(), "signature"));
        registry.getPurchaseVerificationApi().verifyPurchase(user, "gems_100", answers::answer);
        // The result is not checked. The call is awaited only so that verification has finished
        // before consume runs, and consume then credits 100.
        answers.await();
        registry.getVirtualCurrencyApi().consumeVirtualCurrency(user, answers::answer);
        assertEquals(List.of(new VirtualCurrencyWallet("gem", 100)), answers.<BillingResult>await().getWallets());
        registry.getVirtualCurrencyApi().restoreVirtualCurrency(user, answers::answer);
        assertEquals("COMPLETED", answers.<BillingResult>await().getTransactions().get(0).getStatus());
        Map<String, JSONObject> events = events();
        assertEquals("tok-unpaid", events.get("purchase_consumed").getJSONObject("params").getString("orderId"));
        assertEquals("tok-unpaid", events.get("purchase_restored").getJSONObject("params").getString("orderId"));

        // From here on the server answers with 500. This is the last step, so no later call needs
        // a working server.
        server.failWith = 500;
        registry.getVirtualCurrencyWalletApi().fetchVirtualCurrencyWallets(user, answers::answer);
        assertNull(answers.await());
        NPFError error = (NPFError) answers.last[1];
        // A failed server status comes back as NPF_ERROR, with the HTTP status as its error code.
        assertEquals(NPFError.ErrorType.NPF_ERROR, error.getErrorType());
        assertEquals(500, error.getErrorCode());
    }

    /** The analytics store's events by name. */
    private static Map<String, JSONObject> events() throws Exception {
        // Each preference value is the JSON text of one event, keyed here by its name. If two
        // events share a name, the one iterated last wins, and getAll gives no order.
        Map<String, JSONObject> events = new HashMap<>();
        for (Object text : RuntimeEnvironment.getApplication().getSharedPreferences("AnalyticsEvent", Context.MODE_PRIVATE).getAll().values()) {
            JSONObject event = new JSONObject((String) text);
            events.put(event.getString("name"), event);
        }
        return events;
    }
}
