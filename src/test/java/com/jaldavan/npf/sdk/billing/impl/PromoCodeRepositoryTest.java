/*
 * Checks that store purchases without an order id become promo code bundles, both on a refresh and
 * on a fetch. The test starts the SDK and points BaaS calls at a local GameServer. It gets a user
 * through Answers and seeds BillingClient.Store. It then alternates refresh and fetch calls,
 * awaiting each answer before the next call. tearDown stops the server and empties the static
 * store so that purchases never carry into another test.
 */
package com.jaldavan.npf.sdk.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jaldavan.npf.sdk.Answers;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.promo.PromoCodeBundle;
import com.jaldavan.npf.sdk.promo.PromoCodeService;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.stub.GameServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Promo code purchases in the store are delivered as bundles through the game's services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeRepositoryTest {
    private GameServer server;
    private final Answers answers = new Answers();

    @After
    public void tearDown() {
        server.stop();
        // Store is static, so without this the purchases added here would still be present in the
        // next test that runs in this JVM.
        BillingClient.Store.clear();
    }

    @Test
    public void promoCodePurchasesBecomeBundlesOnFetchAndRefresh() throws Exception {
        NPFSDK.init(RuntimeEnvironment.getApplication());
        server = GameServer.start(0);
        // This has to run before fetchBaaSUser so that the user request already goes to the local
        // server.
        NaIdClient.INSTANCE.getClient().getSessionConfig().update(new JSONObject().put("baasBaseUrl", server.url()));
        NPFSDK.fetchBaaSUser(answers::answer);
        // Blocks until the callback has answered, because the promo service calls below need this
        // user.
        BaaSUser user = answers.await();
        PromoCodeService promo = NaIdClient.INSTANCE.getClient().getPromoCodeService();
        // The sword purchase has a developerPayload and no orderId, so it should become the bundle
        // ("sword", "gold").
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "sword")
                .put("purchaseToken", "tok-p1").put("developerPayload", "gold").toString(), "signature"));
        // The gems_100 purchase carries an orderId, which is what keeps it out of every expected
        // list below.
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "gems_100").put("purchaseToken", "tok-2")
                .put("orderId", "GPA.2").toString(), "signature"));
        List<PromoCodeBundle> sword = List.of(new PromoCodeBundle("sword", "gold"));

        promo.refreshPromoCodeBundles(user, answers::answer);
        assertEquals(sword, answers.await());
        promo.fetchPromoCodeBundles(user, answers::answer);
        assertEquals(sword, answers.await());
        // This purchase is added after the first refresh and fetch, and the next fetch must still
        // report it, after sword.
        BillingClient.Store.addPurchase(new Purchase(new JSONObject().put("productId", "shield")
                .put("purchaseToken", "tok-p2").toString(), "signature"));
        promo.fetchPromoCodeBundles(user, answers::answer);
        // The shield purchase has no developerPayload, so the second field of its bundle is null.
        assertEquals(List.of(sword.get(0), new PromoCodeBundle("shield", null)), answers.await());

        promo.refreshPromoCodeBundles(user, answers::answer);
        // A refresh after the fetches gives two bundles, one per purchase, not a duplicated list.
        assertEquals(2, answers.<List<?>>await().size());
        // The paid purchase has an order id, so it is no promo code's and never goes to the server.
        assertTrue(server.requests.stream().noneMatch(request -> request.body.contains("GPA.2")));
    }
}
