// Stand-in for Google Cloud Pub/Sub's publish API, where the SDK publishes its analytics events
// (the settings' pubsubRootUrl), on 127.0.0.1. It takes POST /v1/projects/{project}/topics/{topic}:publish
// with the JSON body of the Pub/Sub API, gives each message an id and keeps it, so that a run can read
// what was published.
package com.jaldavan.npf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PubsubServer {

    /** One published message: its topic ("projects/p/topics/t"), id, data as text and attributes. */
    public static final class Message {
        public final String topic;
        public final String id;
        public final String data;
        public final Map<String, String> attributes;

        Message(String topic, String id, String data, Map<String, String> attributes) {
            this.topic = topic;
            this.id = id;
            this.data = data;
            this.attributes = attributes;
        }
    }

    private static final Pattern PUBLISH = Pattern.compile("/v1/(projects/[^/]+/topics/[^/:]+):publish");

    private final HttpServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    /** Every message published, in order. */
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    /** When set, every publish is answered with this status and an error body. */
    public volatile int failWith;

    private PubsubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static PubsubServer start(int port) throws IOException {
        return new PubsubServer(port);
    }

    public static void main(String[] args) throws IOException {
        PubsubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18734);
        System.out.println("Pub/Sub on " + server.url());
    }

    /** The root URL to put in the settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        Matcher publish = PUBLISH.matcher(exchange.getRequestURI().getPath());
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod()) || !publish.matches()) {
                status = 404;
                answer = error(404, "NOT_FOUND", "Resource not found");
            } else if (failWith != 0) {
                status = failWith;
                answer = error(failWith, "UNAVAILABLE", "The service is not available");
            } else {
                status = 200;
                answer = publish(publish.group(1), new JSONObject(body).getJSONArray("messages"));
            }
        } catch (Exception e) {
            status = 400;
            answer = error(400, "INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Keeps each message under a new id and answers the ids, in the order of the messages. */
    private String publish(String topic, JSONArray list) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.getJSONObject(i);
            Map<String, String> attributes = new HashMap<>();
            JSONObject given = message.optJSONObject("attributes");
            if (given != null) {
                for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    attributes.put(key, given.getString(key));
                }
            }
            String data = new String(Base64.getDecoder().decode(message.optString("data", "")), StandardCharsets.UTF_8);
            String id = String.valueOf(nextId.getAndIncrement());
            messages.add(new Message(topic, id, data, attributes));
            ids.put(id);
        }
        return new JSONObject().put("messageIds", ids).toString();
    }

    private static String error(int code, String status, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message)
                + ",\"status\":\"" + status + "\"}}";
    }
}
