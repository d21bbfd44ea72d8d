// Part of the game's services stand-in (GameServer): the analytics events that the SDK uploads.
package com.jaldavan.npf.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnalyticsRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) throws Exception {
        if (!"POST".equals(request.method) || !request.path.startsWith("/analytics/")) {
            return null;
        }
        String token = request.bearer();
        String userId = token != null ? server.users.get(token) : null;
        JSONObject body = new JSONObject(request.body);
        switch (request.path) {
            case "/analytics/events": {
                // Takes the batch and answers the ids it received; each event needs an id, a name and a type.
                JSONArray events = body.getJSONArray("events");
                JSONArray received = new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    event.getString("name");
                    event.getString("type");
                    received.put(event.getString("id"));
                }
                return new GameServer.Response(200, new JSONObject().put("received", received).toString());
            }
            case "/analytics/sessions":
                // Answers the session it was told of, with the user whose token came with it.
                return new GameServer.Response(200, new JSONObject()
                        .put("sessionId", body.getString("sessionId"))
                        .put("startedAt", body.getLong("startedAt"))
                        .put("userId", userId != null ? userId : JSONObject.NULL).toString());
            default:
                return null;
        }
    }
}
