// Part of the game's services stand-in (GameServer): the subscription and promo-code requests.
// It keeps, per user, the store purchases the SDK sent it and the promo-code bundles it delivered for them.
// The subscription products are the server's catalogue, which a test fills with offer().
package com.jaldavan.npf.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionRoutes implements GameServer.Routes {

    /** The subscription products on sale, by product id. */
    private static final Map<String, JSONObject> catalogue = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Subscription purchases by user id, each by its store purchase token. */
    private final Map<String, Map<String, JSONObject>> subscriptions = new ConcurrentHashMap<>();
    /** Promo-code bundles by user id, each by the token of the store purchase it came from. */
    private final Map<String, Map<String, JSONObject>> bundles = new ConcurrentHashMap<>();
    private int receipts;

    /** Puts a subscription product on sale: its productId; the store holds its details. */
    public static void offer(JSONObject product) throws JSONException {
        catalogue.put(product.getString("productId"), product);
    }

    public static void clearCatalogue() {
        catalogue.clear();
    }

    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) throws JSONException {
        String path = request.path;
        if (!path.startsWith("/subscriptions/") && !path.startsWith("/promo-codes/")) {
            return null;
        }
        String userId = request.bearer() == null ? null : server.users.get(request.bearer());
        if (userId == null) {
            return new GameServer.Response(401, "{\"errorCode\":\"unauthorized\",\"status\":401}");
        }
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        Map<String, JSONObject> owned = subscriptions.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        synchronized (owned) {
            switch (request.method + " " + path) {
                case "GET /subscriptions/products":
                    synchronized (catalogue) {
                        return ok(new JSONArray(catalogue.values()));
                    }
                case "GET /subscriptions/purchases":
                    return ok(purchases(owned, true));
                case "GET /subscriptions/purchases/global":
                    return ok(purchases(owned, false));
                case "POST /subscriptions/purchases":
                    record(owned, body);
                    return ok(purchases(owned, true));
                case "GET /subscriptions/ownerships":
                case "POST /subscriptions/ownerships":
                    record(owned, body);
                    return ok(version(owned));
                case "POST /subscriptions/replacements":
                    return ok(receipt(owned, body.getString("productId")));
                case "GET /promo-codes/bundles":
                    return ok(new JSONArray(bundles(userId).values()));
                case "POST /promo-codes/orders":
                    return ok(deliver(bundles(userId), body.getJSONArray("purchases")));
                default:
                    return null;
            }
        }
    }

    private static GameServer.Response ok(Object json) {
        return new GameServer.Response(200, json.toString());
    }

    private static JSONArray purchases(Map<String, JSONObject> owned, boolean activeOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject purchase : owned.values()) {
            if (!activeOnly || "active".equals(purchase.getString("status"))) {
                list.put(purchase);
            }
        }
        return list;
    }

    /** Keeps the store purchases the body carries as active; the one it replaces ends. */
    private static void record(Map<String, JSONObject> owned, JSONObject body) throws JSONException {
        JSONObject replaced = owned.get(body.optString("replaces"));
        if (replaced != null) {
            replaced.put("status", "replaced");
        }
        JSONArray purchases = body.optJSONArray("purchases");
        for (int i = 0; purchases != null && i < purchases.length(); i++) {
            JSONObject store = purchases.getJSONObject(i);
            String token = store.getString("purchaseToken");
            owned.putIfAbsent(token, new JSONObject()
                    .put("purchaseId", store.optString("orderId", token))
                    .put("productId", store.getString("productId"))
                    .put("status", "active")
                    .put("expiresAt", store.optLong("expiryTimeMillis"))
                    .put("purchaseTime", store.optLong("purchaseTime")));
        }
    }

    /** The version counts the purchases kept; the timestamp is the latest purchase's time. */
    private static JSONObject version(Map<String, JSONObject> owned) throws JSONException {
        long timestamp = 0;
        for (JSONObject purchase : owned.values()) {
            timestamp = Math.max(timestamp, purchase.getLong("purchaseTime"));
        }
        return new JSONObject().put("version", owned.size()).put("timestamp", timestamp);
    }

    /** A receipt for productId that names the active subscription it replaces, if any. */
    private synchronized JSONObject receipt(Map<String, JSONObject> owned, String productId) throws JSONException {
        String replaces = "";
        for (Map.Entry<String, JSONObject> entry : owned.entrySet()) {
            if ("active".equals(entry.getValue().getString("status"))) {
                replaces = entry.getKey();
            }
        }
        return new JSONObject().put("receiptId", "receipt-" + ++receipts).put("productId", productId)
                .put("purchaseToken", replaces);
    }

    private Map<String, JSONObject> bundles(String userId) {
        return bundles.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    /** A bundle for each promo-code purchase not yet delivered; every purchase carried is taken. */
    private static JSONObject deliver(Map<String, JSONObject> delivered, JSONArray purchases) throws JSONException {
        JSONArray added = new JSONArray();
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject store = purchases.getJSONObject(i);
            String token = store.getString("purchaseToken");
            tokens.put(token);
            if (!delivered.containsKey(token)) {
                JSONObject bundle = new JSONObject().put("sku", store.getString("productId"))
                        .put("customAttribute", store.opt("developerPayload"));
                delivered.put(token, bundle);
                added.put(bundle);
            }
        }
        return new JSONObject().put("bundles", added).put("purchaseTokens", tokens);
    }
}
