// Part of the game's services stand-in (GameServer): the capability, flag and version requests.
// GET /virtual_currency/flag answers the flag that the stand-in keeps for the user that the bearer
// token names (GameServer.vcEnabled, true until a test sets it; a token that no login gave is
// answered 401). The version that VersionApi fetches comes with the ownerships (SubscriptionRoutes).
package com.jaldavan.npf.stub;

final class ConfigRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        if (!request.method.equals("GET") || !request.path.equals("/virtual_currency/flag")) {
            return null;
        }
        String token = request.bearer();
        String userId = token == null ? null : server.users.get(token);
        if (userId == null) {
            return new GameServer.Response(401, "{\"errorCode\":\"invalid_token\",\"status\":401}");
        }
        boolean enabled = server.vcEnabled.computeIfAbsent(userId, id -> true);
        return new GameServer.Response(200, "{\"userId\":\"" + userId + "\",\"enabled\":" + enabled + "}");
    }
}
