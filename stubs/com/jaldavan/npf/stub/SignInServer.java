// Stand-in for the account sign-in server behind the platform SDK (the settings'
// accountsBaseUrl), on 127.0.0.1. It serves the sign-in page, whose form redirects to the redirect
// URI with a session token code and the request's state, and answers the code, token and account
// requests from what they carry: the code with its verifier (checked against the page's S256
// challenge) gives a session token, the session token gives an access and an id token, and the
// access token gives the account. The account is the one whose id the page's form was given. It
// also serves the help page of each error code (/help/errors/<code>) that the SDK's error dialogs open.
package com.jaldavan.npf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignInServer {

    /** What a code stands for: the account, the client and the page's code challenge. */
    private static final class Grant {
        final String id;
        final String clientId;
        final String challenge;

        Grant(String id, String clientId, String challenge) {
            this.id = id;
            this.clientId = clientId;
            this.challenge = challenge;
        }
    }

    private final HttpServer server;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    /** Account ids by the session tokens and by the access tokens that were issued. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    private SignInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static SignInServer start(int port) throws IOException {
        return new SignInServer(port);
    }

    public static void main(String[] args) throws IOException {
        SignInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18733);
        System.out.println("sign-in on " + server.url());
    }

    /** The base URL to put in the settings (accountsBaseUrl). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(raw);
        }
        String body = raw.toString(StandardCharsets.UTF_8);
        try {
            if (path.equals("/authorize") && method.equals("GET")) {
                page(exchange, form(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/authorize") && method.equals("POST")) {
                redirect(exchange, form(body));
            } else if (path.equals("/session_token") && method.equals("POST")) {
                Grant grant = codes.remove(field(body, "session_token_code"));
                if (grant == null || !grant.clientId.equals(field(body, "client_id"))
                        || !grant.challenge.equals(challenge(field(body, "session_token_code_verifier")))) {
                    send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                    return;
                }
                String sessionToken = "st-" + UUID.randomUUID();
                sessions.put(sessionToken, grant.id);
                send(exchange, 200, "application/json", "{\"session_token\":\"" + sessionToken + "\"}");
            } else if (path.equals("/token") && method.equals("POST")) {
                String id = sessions.get(String.valueOf(field(body, "session_token")));
                if (id == null) {
                    send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                    return;
                }
                String accessToken = "at-" + UUID.randomUUID();
                accessTokens.put(accessToken, id);
                // The id_token is a random string rather than a signed JWT as OpenID Connect
                // defines it, and the 900-second expires_in is never enforced: the access token
                // stays in accessTokens, and /me accepts it for as long as the server runs.
                send(exchange, 200, "application/json", "{\"access_token\":\"" + accessToken
                        + "\",\"id_token\":\"id-" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"expires_in\":900}");
            } else if (path.equals("/me") && method.equals("GET")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String id = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
                if (id == null) {
                    send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
                    return;
                }
                // The nickname is the account id itself and the country is always JP, fixed values
                // in place of the profile that the real server keeps for each account.
                send(exchange, 200, "application/json",
                        "{\"id\":\"" + id + "\",\"nickname\":\"" + id + "\",\"country\":\"JP\"}");
            } else if (path.startsWith("/help/errors/") && method.equals("GET")) {
                String code = path.substring("/help/errors/".length()).replaceAll("[^0-9A-Za-z_-]", "");
                send(exchange, 200, "text/html", "<html><body><h1>Error " + code + "</h1></body></html>");
            } else {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
            }
        } catch (Exception e) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_request\"}");
        }
    }

    /** The sign-in page: its form carries the request's client, redirect, state and challenge. */
    private static void page(HttpExchange exchange, Map<String, String> query) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/authorize\">");
        for (String name : new String[] {"client_id", "redirect_uri", "state", "session_token_code_challenge"}) {
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(query.getOrDefault(name, "").replace("\"", "&quot;")).append("\">");
        }
        html.append("<input name=\"id\"><input type=\"password\" name=\"password\">")
                .append("<button type=\"submit\">Sign in</button></form></body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString());
    }

    /** The form's answer: back to the redirect URI with a code for the account and the state. */
    private void redirect(HttpExchange exchange, Map<String, String> form) throws IOException {
        String code = "code-" + UUID.randomUUID();
        // The code is issued for whatever id the form carries, and the password field is never
        // read, whereas the real sign-in server checks the password before it redirects.
        codes.put(code, new Grant(form.get("id"), form.get("client_id"), form.get("session_token_code_challenge")));
        exchange.getResponseHeaders().set("Location", form.get("redirect_uri") + "?session_token_code="
                + code + "&state=" + URLEncoder.encode(form.get("state"), "UTF-8"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static String challenge(String verifier) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
