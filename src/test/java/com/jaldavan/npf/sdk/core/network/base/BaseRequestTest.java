/*
 * Exercises BaseRequest against a real com.sun.net.httpserver server on a loopback port. Three
 * contexts cover an echoed POST body, a JSON array built from a request header, and a 404 with a
 * JSON body. A fourth call goes out after the server stops, to get a refused connection. Each
 * callback stores its result and error in answers under a case name. awaitAnswers polls that map
 * while idling the Robolectric main looper, so that callbacks posted there run.
 */
package com.jaldavan.npf.sdk.core.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network base: JSON answers over real HTTP; a status outside 2xx and a refused connection are errors. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    /**
     * Maps a case name to {result, error} as passed to that case's callback.
     */
    private final Map<String, Object[]> answers = new HashMap<>();

    @Test
    public void answersJsonOrAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> reply(ex, 200, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/list", ex -> reply(ex, 200, "[" + ex.getRequestHeaders().getFirst("X-Id") + "]"));
        server.createContext("/gone", ex -> reply(ex, 404, "{\"error\":\"gone\"}"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // An empty anonymous subclass, so only BaseRequest's own request handling runs.
        BaseRequest request = new BaseRequest(new NPFErrorFactory()) {};
        request.request("POST", base + "/echo", Collections.emptyMap(), "{\"word\":\"hi\"}", (o, e) -> answers.put("echo", new Object[] {o, e}));
        request.requestArray("GET", base + "/list", Collections.singletonMap("X-Id", "7"), null, (a, e) -> answers.put("list", new Object[] {a, e}));
        request.request("GET", base + "/gone", Collections.emptyMap(), null, (o, e) -> answers.put("gone", new Object[] {o, e}));
        // All three calls must be answered before the server stops, or they would be refused as
        // well.
        awaitAnswers(3);
        server.stop(0);
        // The same URL after stop(0) is refused, which gives a null result and NETWORK_ERROR.
        request.request("GET", base + "/echo", Collections.emptyMap(), null, (o, e) -> answers.put("refused", new Object[] {o, e}));
        awaitAnswers(4);

        assertEquals("{\"word\":\"hi\"}", answers.get("echo")[0].toString());
        assertNull(answers.get("echo")[1]);
        assertEquals("[7]", answers.get("list")[0].toString());
        NPFError gone = (NPFError) answers.get("gone")[1];
        assertEquals(404, gone.getErrorCode());
        // For a status outside 2xx, the reply body becomes the error's external message.
        assertEquals("{\"error\":\"gone\"}", gone.getExternalMessage());
        assertNull(answers.get("refused")[0]);
        assertEquals(NPFError.ErrorType.NETWORK_ERROR, ((NPFError) answers.get("refused")[1]).getErrorType());
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds. On timeout it returns quietly,
        // and the later assertions then fail on the missing entry.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so the declared fixed
        // length matches what is written.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
