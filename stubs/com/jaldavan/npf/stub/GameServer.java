// Stand-in for the game's services behind the platform SDK (the settings' baasBaseUrl), on
// 127.0.0.1. It answers JSON over HTTP; each group of requests is answered by its own Routes class
// beside this one, and a request that no group takes is answered 404. State that the groups share
// (the logged-in users by access token) lives here.
package com.jaldavan.npf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class GameServer {

    /** One request as it came: method, path, query parameters, headers (first value each) and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The bearer token of the Authorization header, or null. */
        public String bearer() {
            String auth = headers.get("authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }
    }

    /** An answer: status and JSON body. */
    public static final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A group of requests; answers null for a request that is not its own. */
    public interface Routes {
        Response handle(GameServer server, Request request) throws Exception;
    }

    private final HttpServer server;
    private final List<Routes> routes = new CopyOnWriteArrayList<>();
    /** User ids by the access token that the login gave them. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The virtual currency flag by user id (ConfigRoutes); a test may change it. */
    public final Map<String, Boolean> vcEnabled = new ConcurrentHashMap<>();
    /** Every request taken, in order, so that a run can read what the SDK sent. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** When set, every request is answered with this status and an error body. */
    public volatile int failWith;

    private GameServer(int port) throws IOException {
        routes.add(new ConfigRoutes());
        routes.add(new SessionRoutes());
        routes.add(new PurchaseRoutes());
        routes.add(new SubscriptionRoutes());
        routes.add(new SocialRoutes());
        routes.add(new AnalyticsRoutes());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18732);
        System.out.println("game services on " + server.url());
    }

    /** The base URL to put in the settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            requests.add(request);
            response = failWith != 0 ? new Response(failWith, "{\"errorCode\":\"server_error\",\"status\":" + failWith + "}") : null;
            for (int i = 0; response == null && i < routes.size(); i++) {
                response = routes.get(i).handle(this, request);
            }
            if (response == null) {
                response = new Response(404, "{\"errorCode\":\"not_found\",\"status\":404}");
            }
        } catch (Exception e) {
            response = new Response(400, "{\"errorCode\":\"bad_request\",\"status\":400,\"title\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        byte[] out = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers,
                body.toString(StandardCharsets.UTF_8));
    }
}
