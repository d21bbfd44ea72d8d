/*
 * Stand-in for com.android.billingclient.api.BillingClient of Google Play's billing client, which
 * no public registry serves. It talks to no store: the products on sale and the purchases paid
 * are those in Store, which is empty until a test's own call fills it. A billing flow takes no
 * payment, so it ends unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** The store's side: products on sale and purchases paid, by SKU and by purchase token. */
    public static final class Store {
        static final Map<String, SkuDetails> products = new ConcurrentHashMap<>();
        static final Map<String, Purchase> purchases = new ConcurrentHashMap<>();

        public static void addProduct(SkuDetails details) {
            products.put(details.getSku(), details);
        }

        public static void addPurchase(Purchase purchase) {
            purchases.put(purchase.getPurchaseToken(), purchase);
        }

        public static void clear() {
            products.clear();
            purchases.clear();
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here. The Play library uses it to bind to the store's billing
        // service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // This builds even with no listener and without enablePendingPurchases. The Play
            // library's build throws IllegalArgumentException in both cases.
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This connects at once and reports OK synchronously, and onBillingServiceDisconnected is
        // never called. The Play library connects asynchronously and can report a failed setup or
        // a lost connection.
        ready = true;
        stateListener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Every feature is offered once connected. */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? ok() : disconnected();
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = Store.products.get(sku);
            if (details != null && (params.type == null || params.type.equals(details.getType()))) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(ok(), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : Store.purchases.values()) {
            SkuDetails details = purchase.getSkus().isEmpty() ? null : Store.products.get(purchase.getSkus().get(0));
            if (details == null || skuType.equals(details.getType())) {
                found.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(ok(), found);
    }

    /** The flow takes no payment: it ends as if the user left it, with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED, "no payment taken");
        if (listener != null) {
            listener.onPurchasesUpdated(canceled, null);
        }
        return canceled;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Consuming while not connected answers ITEM_NOT_OWNED here, where the Play library
        // answers SERVICE_DISCONNECTED.
        boolean owned = ready && Store.purchases.remove(params.purchaseToken) != null;
        responseListener.onConsumeResponse(owned ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"),
                params.purchaseToken);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }
}
