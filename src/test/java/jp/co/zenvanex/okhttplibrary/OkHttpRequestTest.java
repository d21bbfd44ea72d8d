/*
 * Runs OkHttpRequest.download against an in-process HttpServer that answers every path with the
 * same body and counts the requests. The download reports through a callback, so the helper
 * completes a CompletableFuture from it and waits up to 10 s. The last path segment doubles as the
 * saved file's name. A name that matches the body's hash must save once, and a different name must
 * be retried and then fail.
 */
package jp.co.zenvanex.okhttplibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OkHttpRequestTest {
    private static final byte[] BODY = "asset bundle".getBytes();
    // Base32 (RFC 4648, lower case, no padding) of the MD5 of BODY
    private static final String NAME = "ccti2zzstfgqfaprxudkn3wtra";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String download(String name, int retry) throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        new OkHttpRequest().download(new OkHttpClient().newCall(new Request.Builder().url(url).build()),
                new File(dir.getRoot(), name).getPath(), true, retry, new OkHttpCallback() {
                    public void onSuccess(String savePath) {
                        outcome.complete("saved " + savePath);
                    }

                    public void onFailure(String message) {
                        outcome.complete("failed " + message);
                    }
                });
        // Throws TimeoutException if neither callback fires within 10 s, so a download that never
        // reports fails the test instead of hanging.
        return outcome.get(10, TimeUnit.SECONDS);
    }

    @Test // the body is saved under its hash name
    public void savesFileWhoseHashMatchesItsName() throws Exception {
        File saved = new File(dir.getRoot(), NAME);
        assertEquals("saved " + saved.getPath(), download(NAME, 2));
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
        // Exactly one request shows a matching hash is not retried.
        assertEquals(1, hits.get());
    }

    @Test
    public void hashMismatchIsRetriedThenFails() throws Exception {
        String outcome = download("aaaaaaaaaaaaaaaaaaaaaaaaaa", 2);
        assertEquals("failed java.io.IOException: hash " + NAME + " does not match aaaaaaaaaaaaaaaaaaaaaaaaaa", outcome);
        // With retry 2 there is the first request plus two retries, 3 in all. After the final
        // mismatch nothing, not even a partial file, is left in the folder.
        assertEquals(3, hits.get());
        assertEquals(0, dir.getRoot().list().length);
    }
}
