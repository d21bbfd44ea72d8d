/*
 * Feeds a signed purchase, an unsigned purchase and a billing error code through a
 * PurchaseReporter built on the client's AnalyticsManager. The events are then read back from the
 * AnalyticsEvent shared preferences, where each value is an event's JSON text. The events are
 * keyed here by name, so the test can check that three distinct events were written and what their
 * params hold.
 */
package com.jaldavan.npf.sdk.purchasereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchase outcomes and errors become analytics events in the app's AnalyticsManager store. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReporterTest {
    @Test
    public void purchaseOutcomesAndErrorsBecomeEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NPFSDK.init(app);
        PurchaseReporter reporter = new PurchaseReporter(NaIdClient.INSTANCE.getClient().getAnalyticsManager());
        // The empty signature on the second purchase is what the purchase_invalid event is
        // expected to report as missing.
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseToken\":\"t1\"}", "sig");
        Purchase unsigned = new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"gems_500\",\"purchaseToken\":\"t2\"}", "");

        // Only the boolean results of a and b are checked here; the events they leave behind are
        // checked further down.
        assertTrue(reporter.a(paid));
        assertTrue(reporter.b(paid));
        assertFalse(reporter.a(unsigned, true));
        NPFError unavailable = reporter.a("billing_unavailable");
        assertEquals("Billing is not available.", unavailable.getExternalMessage());

        Map<String, JSONObject> events = new HashMap<>();
        // Events that share a name would overwrite each other in this map, so a size of three also
        // shows that the three names differ.
        for (Object text : app.getSharedPreferences("AnalyticsEvent", Context.MODE_PRIVATE).getAll().values()) {
            JSONObject event = new JSONObject((String) text);
            events.put(event.getString("name"), event);
        }
        assertEquals(3, events.size());
        JSONObject completed = events.get("purchase_completed").getJSONObject("params");
        assertEquals("GPA.1", completed.getString("orderId"));
        assertEquals("gems_100", completed.getJSONArray("productIds").getString(0));
        // The completed event carries the order and product ids but never the purchase token.
        assertFalse(completed.has("purchaseToken"));
        JSONObject invalid = events.get("purchase_invalid").getJSONObject("params");
        assertEquals("signature", invalid.getJSONArray("missing").getString(0));
        // The error event keeps its kind under type and the NPFError's type name under params.
        JSONObject error = events.get("billing_unavailable");
        assertEquals("error", error.getString("type"));
        assertEquals("NPF_ERROR", error.getJSONObject("params").getString("errorType"));
    }
}
