// Part of the game's services stand-in (GameServer): the login and user requests and account links.
package com.jaldavan.npf.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SessionRoutes implements GameServer.Routes {
    /** What the server keeps of a user: its secret and the Nintendo Account linked to it, if any. */
    private static final class Account {
        final String npToken = UUID.randomUUID().toString();
        String nintendoAccountId;
        String idToken;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) throws Exception {
        if (request.method.equals("POST") && request.path.equals("/login")) {
            return login(server, new JSONObject(request.body));
        }
        String[] parts = request.path.split("/");
        if (request.method.equals("POST") && parts.length == 4 && parts[1].equals("users") && parts[3].equals("link")) {
            return link(server, request, parts[2], new JSONObject(request.body));
        }
        return null;
    }

    /** A login without a user id creates a user; one with an id must carry that user's secret. */
    private GameServer.Response login(GameServer server, JSONObject body) throws Exception {
        String userId = body.optString("userId");
        Account account = accounts.get(userId);
        boolean isNew = userId.isEmpty();
        if (isNew) {
            userId = UUID.randomUUID().toString();
            account = new Account();
            accounts.put(userId, account);
        } else if (account == null || !account.npToken.equals(body.optString("npToken"))) {
            return new GameServer.Response(401, "{\"errorCode\":\"invalid_credentials\",\"status\":401}");
        }
        String accessToken = UUID.randomUUID().toString();
        server.users.put(accessToken, userId);
        return new GameServer.Response(200, user(userId, account, accessToken).put("isNewUser", isNew).toString());
    }

    /** Links the Nintendo Account to the caller; a user keeps the Nintendo Account it has. */
    private GameServer.Response link(GameServer server, GameServer.Request request, String userId, JSONObject body) throws Exception {
        String caller = request.bearer() == null ? null : server.users.get(request.bearer());
        if (!userId.equals(caller)) {
            return new GameServer.Response(401, "{\"errorCode\":\"invalid_token\",\"status\":401}");
        }
        Account account = accounts.get(userId);
        if (account.nintendoAccountId == null) {
            account.nintendoAccountId = body.getString("nintendoAccountId");
            account.idToken = body.getString("idToken");
        }
        return new GameServer.Response(200, user(userId, account, request.bearer()).toString());
    }

    private static JSONObject user(String userId, Account account, String accessToken) throws Exception {
        JSONObject user = new JSONObject().put("userId", userId).put("npToken", account.npToken).put("accessToken", accessToken);
        if (account.nintendoAccountId != null) {
            user.put("linkedAccount", new JSONObject().put("nintendoAccount", new JSONObject().put("identityToken", account.idToken)));
            user.put("nintendoAccount", new JSONObject().put("id", account.nintendoAccountId).put("idToken", account.idToken));
        }
        return user;
    }
}
