// Part of the game's services stand-in (GameServer): the push-token, other-user, inquiry and profanity requests.
package com.jaldavan.npf.stub;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SocialRoutes implements GameServer.Routes {
    /** The words that the profanity check finds in a word, whatever their case. */
    private static final List<String> PROFANE = Arrays.asList("damn", "crap");

    /** Each user's push device token. */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** The users whose inquiries have comments from the support staff that they have not read. */
    private final Set<String> unreadComments = ConcurrentHashMap.newKeySet();

    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) throws JSONException {
        String route = request.method + " " + request.path;
        if (route.equals("POST /inquiry/comments")) {
            // The support staff's side: a comment on the inquiries of the user in the body.
            unreadComments.add(new JSONObject(request.body).getString("userId"));
            return ok(new JSONObject());
        }
        if (!Arrays.asList("PUT /push/token", "GET /push/token", "POST /users/others", "GET /inquiry/status",
                "POST /audit/profanity").contains(route)) {
            return null;
        }
        String userId = request.bearer() == null ? null : server.users.get(request.bearer());
        if (userId == null) {
            return new GameServer.Response(401, "{\"errorCode\":\"unauthorized\",\"status\":401}");
        }
        switch (route) {
            case "PUT /push/token":
                deviceTokens.put(userId, new JSONObject(request.body).getString("deviceToken"));
                return ok(new JSONObject().put("deviceToken", deviceTokens.get(userId)));
            case "GET /push/token":
                return ok(new JSONObject().putOpt("deviceToken", deviceTokens.get(userId)));
            case "POST /users/others":
                return ok(new JSONObject().put("users", otherUsers(server, new JSONObject(request.body).getJSONArray("npAccountIds"))));
            case "GET /inquiry/status":
                return ok(new JSONObject().put("isHavingUnreadComments", unreadComments.contains(userId)));
            default:
                return ok(new JSONObject().put("words", checkWords(new JSONObject(request.body).getJSONArray("words"))));
        }
    }

    /** The ids that belong to users of the server, each as a user; unknown ids are left out. */
    private static JSONArray otherUsers(GameServer server, JSONArray ids) throws JSONException {
        JSONArray users = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            if (server.users.containsValue(ids.getString(i))) {
                users.put(new JSONObject().put("accountId", ids.getString(i)));
            }
        }
        return users;
    }

    private static JSONArray checkWords(JSONArray words) throws JSONException {
        JSONArray checked = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            String word = words.getString(i);
            String lower = word.toLowerCase(Locale.ROOT);
            boolean profane = PROFANE.stream().anyMatch(lower::contains);
            checked.put(new JSONObject().put("word", word).put("isProfane", profane));
        }
        return checked;
    }

    private static GameServer.Response ok(JSONObject body) {
        return new GameServer.Response(200, body.toString());
    }
}
