// Part of the game's services stand-in (GameServer): the virtual currency requests: bundles, wallets, purchases with their verification, transactions and summaries.
// The bundles on sale are the server's catalogue, which a test fills with offer(); a purchase is
// paid only once the verification request has carried the store's purchase of it, and only then
// is the bundle credited to the caller's wallet.
package com.jaldavan.npf.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseRoutes implements GameServer.Routes {

    /** The bundles on sale by game id, each by SKU. */
    private static final Map<String, Map<String, JSONObject>> catalogue = new ConcurrentHashMap<>();

    /** Purchases that the verification saw paid, by user: product id by purchase token. */
    private final Map<String, Map<String, String>> paid = new ConcurrentHashMap<>();
    /** The user that each verified purchase token was credited to, the first that sent it. */
    private final Map<String, String> verifiedBy = new ConcurrentHashMap<>();
    /** Transactions by user, in order. */
    private final Map<String, List<JSONObject>> transactions = new ConcurrentHashMap<>();
    /** Balances by user, by virtual currency name. */
    private final Map<String, Map<String, Long>> wallets = new ConcurrentHashMap<>();

    /**
     * Puts a bundle on sale for the game: sku, title, description, price (a decimal amount of
     * currencyCode), amount and the virtualCurrencyName it credits.
     */
    public static void offer(String gameId, JSONObject bundle) throws JSONException {
        catalogue.computeIfAbsent(gameId, id -> new ConcurrentHashMap<>()).put(bundle.getString("sku"), bundle);
    }

    public static void clearCatalogue() {
        catalogue.clear();
    }

    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) throws JSONException {
        if (!request.path.startsWith("/vc/")) {
            return null;
        }
        String user = request.bearer() == null ? null : server.users.get(request.bearer());
        if (user == null) {
            return new GameServer.Response(401, "{\"errorCode\":\"unauthorized\",\"status\":401}");
        }
        String route = request.method + " " + request.path;
        switch (route) {
            case "GET /vc/bundles":
                return ok(new JSONArray(game(request.query.get("gameId")).values()));
            case "GET /vc/wallets":
                return ok(wallets(user));
            case "POST /vc/purchases":
                return purchase(user, new JSONObject(request.body));
            case "POST /vc/transactions/restored":
                return restored(user, new JSONObject(request.body).getJSONArray("ids"));
            case "GET /vc/summaries":
                return ok(summaries(user, request.query));
            case "POST /vc/verify":
                return verify(user, new JSONObject(request.body));
            default:
                return null;
        }
    }

    private GameServer.Response purchase(String user, JSONObject body) throws JSONException {
        String gameId = body.getString("gameId");
        List<JSONObject> own = transactions.computeIfAbsent(user, id -> new ArrayList<>());
        JSONArray taken = new JSONArray();
        switch (body.optString("action")) {
            case "purchase":
                JSONObject bundle = game(gameId).get(body.optString("sku"));
                if (bundle == null) {
                    return new GameServer.Response(404, "{\"errorCode\":\"no_such_bundle\",\"status\":404}");
                }
                String id = body.optString("productUid");
                JSONObject transaction = find(own, id);
                if (transaction == null) {
                    transaction = new JSONObject(bundle.toString()).put("gameId", gameId).put("platform", "GOOGLE")
                            .put("transactionId", id.isEmpty() ? "pending-" + own.size() : id).put("status", "PENDING");
                    own.add(transaction);
                    wallet(user).putIfAbsent(bundle.getString("virtualCurrencyName"), 0L);
                    credit(user, transaction);
                }
                taken.put(transaction);
                break;
            case "consume":
                for (JSONObject pending : own) {
                    if (credit(user, pending)) {
                        taken.put(pending);
                    }
                }
                break;
            case "restore":
                own.forEach(taken::put);
                break;
            default:
                return new GameServer.Response(400, "{\"errorCode\":\"unknown_action\",\"status\":400}");
        }
        return ok(new JSONObject().put("wallets", wallets(user)).put("transactions", taken));
    }

    /** Completes a pending transaction whose purchase was seen paid, and credits its amount. */
    private boolean credit(String user, JSONObject transaction) throws JSONException {
        String productId = paid.getOrDefault(user, Map.of()).get(transaction.getString("transactionId"));
        if (!"PENDING".equals(transaction.getString("status")) || !transaction.getString("sku").equals(productId)) {
            return false;
        }
        transaction.put("status", "COMPLETED");
        wallet(user).merge(transaction.getString("virtualCurrencyName"), transaction.getLong("amount"), Long::sum);
        return true;
    }

    /** The ids among ids of the user's completed transactions. */
    private GameServer.Response restored(String user, JSONArray ids) throws JSONException {
        JSONArray done = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject transaction = find(transactions.getOrDefault(user, List.of()), ids.getString(i));
            if (transaction != null && "COMPLETED".equals(transaction.getString("status"))) {
                done.put(ids.getString(i));
            }
        }
        return ok(done);
    }

    /** Totals of the completed transactions on the platform (and of the item and game when asked), by currency. */
    private JSONArray summaries(String user, Map<String, String> query) throws JSONException {
        Map<String, JSONObject> totals = new LinkedHashMap<>();
        for (JSONObject transaction : transactions.getOrDefault(user, List.of())) {
            if (!"COMPLETED".equals(transaction.getString("status"))
                    || !transaction.getString("platform").equals(query.get("platform"))
                    || !query.getOrDefault("itemId", transaction.getString("sku")).equals(transaction.getString("sku"))
                    || !query.getOrDefault("gameId", transaction.getString("gameId")).equals(transaction.getString("gameId"))) {
                continue;
            }
            JSONObject total = totals.computeIfAbsent(transaction.getString("virtualCurrencyName"), name -> new JSONObject());
            total.put("virtualCurrencyName", transaction.getString("virtualCurrencyName"))
                    .put("totalAmount", total.optLong("totalAmount") + transaction.getLong("amount"))
                    .put("currencyCode", transaction.getString("currencyCode"))
                    .put("totalPrice", new BigDecimal(total.optString("totalPrice", "0"))
                            .add(new BigDecimal(transaction.getString("price"))).toPlainString());
        }
        return new JSONArray(totals.values());
    }

    /**
     * Takes the store's purchase that the request carries as paid when it is the product's; a
     * token that another user already sent is refused.
     */
    private GameServer.Response verify(String user, JSONObject body) throws JSONException {
        String productId = body.getString("productId");
        String token = body.optString("purchaseToken");
        JSONObject purchase = new JSONObject(body.optString("originalJson", "{}"));
        if (token.isEmpty() || !token.equals(purchase.optString("purchaseToken"))
                || !productId.equals(purchase.optString("productId"))) {
            return new GameServer.Response(402, "{\"errorCode\":\"not_paid\",\"status\":402}");
        }
        String owner = verifiedBy.putIfAbsent(token, user);
        if (owner != null && !owner.equals(user)) {
            return new GameServer.Response(409, "{\"errorCode\":\"already_verified\",\"status\":409}");
        }
        paid.computeIfAbsent(user, id -> new ConcurrentHashMap<>()).put(token, productId);
        return ok(new JSONObject().put("receiptId", "receipt-" + token).put("productId", productId).put("purchaseToken", token));
    }

    private static Map<String, JSONObject> game(String gameId) {
        return catalogue.getOrDefault(gameId == null ? "" : gameId, Map.of());
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject transaction : list) {
            if (transaction.optString("transactionId").equals(id)) {
                return transaction;
            }
        }
        return null;
    }

    private Map<String, Long> wallet(String user) {
        return wallets.computeIfAbsent(user, id -> new ConcurrentHashMap<>());
    }

    private JSONArray wallets(String user) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Long> entry : wallet(user).entrySet()) {
            array.put(new JSONObject().put("virtualCurrencyName", entry.getKey()).put("balance", entry.getValue()));
        }
        return array;
    }

    private static GameServer.Response ok(Object json) {
        return new GameServer.Response(200, json.toString());
    }
}
