// Stand-in for the measurement server of the push and measurement SDK (jp.zenvanex.omotenashi.core).
// It takes the events that the SDK posts to <server url>/MeasurementEvent on 127.0.0.1, checks the
// query and body parameters that the SDK always sends, keeps each accepted event so that a run can
// read it, and answers {"result":"OK"}; an event that lacks one is answered 400. A delay makes the
// SDK's read time out.
package jp.zenvanex.omotenashi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class MeasurementServer {

    private static final String[] QUERY_KEYS = {"EVENT_ID", "RETRY_COUNT", "EVENT_DATE", "INSTALL_ID", "APP_ID", "APP_VIEWER_ID", "SDK_VERSION"};
    private static final String[] BODY_KEYS = {"EVENT_ID", "ACTION", "LABEL", "ORDER_ID", "SKU", "ITEM_NAME", "PRICE", "QUANTITY", "CURRENCY"};

    /** One accepted event: its query parameters, request headers (first value each) and body. */
    public static final class Event {
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final Map<String, String> body;

        Event(Map<String, String> query, Map<String, String> headers, Map<String, String> body) {
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Event> events = new ArrayList<>();
    /** Milliseconds to wait before answering. */
    public volatile int delayMillis;

    private MeasurementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static MeasurementServer start(int port) throws IOException {
        return new MeasurementServer(port);
    }

    public static void main(String[] args) throws IOException {
        MeasurementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    /** The base url for DEV_OMOTENASHI_SDK_SERVER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to timeoutMillis for count accepted events, and returns those kept so far. */
    public List<Event> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (events) {
            while (events.size() < count && System.currentTimeMillis() < end) {
                events.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = "{\"result\":\"OK\"}";
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/MeasurementEvent")) {
            code = 404;
            answer = "not found";
        } else {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> body = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String missing = missing(query, QUERY_KEYS);
            if (missing == null) {
                missing = missing(body, BODY_KEYS);
            }
            if (missing != null) {
                code = 400;
                answer = "missing " + missing;
            } else {
                Map<String, String> headers = new LinkedHashMap<>();
                exchange.getRequestHeaders().forEach((key, values) -> headers.put(key, values.get(0)));
                synchronized (events) {
                    events.add(new Event(query, headers, body));
                    events.notifyAll();
                }
            }
        }
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        } catch (IOException e) {
            // The SDK stopped waiting.
        }
    }

    private static String missing(Map<String, String> params, String[] keys) {
        for (String key : keys) {
            if (!params.containsKey(key)) {
                return key;
            }
        }
        return null;
    }

    private static Map<String, String> parse(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
