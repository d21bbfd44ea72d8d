/*
 * Shared HTTP transport for the SDK's JSON APIs: subclasses call request or requestArray, which
 * pass a parser to run. run does the blocking work on a pooled worker thread through send and
 * read, then parses the body. It posts the value or an NPFError back to the main looper. Callers
 * therefore never handle an IOException or a JSONException themselves.
 */
package com.jaldavan.npf.sdk.core.network.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON request over HTTP. The request runs on a worker thread; its JSON answer, or the error,
 * goes to the callback on the main thread.
 */
public abstract class BaseRequest {

    /**
     * Gets a JSON object answer or the error; exactly one of them is null.
     */
    public interface JsonResponseCallback {
        void a(JSONObject response, NPFError error);
    }

    /**
     * Gets a JSON array answer or the error; exactly one of them is null.
     */
    public interface JsonArrayResponseCallback {
        void a(JSONArray response, NPFError error);
    }

    /**
     * Threads are made on demand and reused while idle, so requests run in parallel; as daemons
     * named npf-request, they do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "npf-request");
        thread.setDaemon(true);
        return thread;
    });
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    protected final NPFErrorFactory errorFactory;

    protected BaseRequest(@NonNull NPFErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
    }

    /**
     * Sends method to url with the headers and, when not null, the JSON body; an empty answer is
     * an empty object.
     */
    protected void request(String method, String url, Map<String, String> headers,
                           @Nullable String body, JsonResponseCallback callback) {
        // An empty body, such as a 204 answer, becomes an empty JSONObject instead of a parse
        // error; callback::a adapts the callback to run's BiConsumer.
        run(method, url, headers, body,
                text -> text.isEmpty() ? new JSONObject() : new JSONObject(text), callback::a);
    }

    /**
     * Like {@link #request(String, String, Map, String, JsonResponseCallback)}, for an answer
     * that is a JSON array.
     */
    protected void requestArray(String method, String url, Map<String, String> headers,
                                @Nullable String body, JsonArrayResponseCallback callback) {
        // JSONArray::new has no empty-body case, so an empty answer here reaches the callback as
        // NPF_ERROR with code -1.
        run(method, url, headers, body, JSONArray::new, callback::a);
    }

    private <T> void run(String method, String url, Map<String, String> headers,
                         @Nullable String body, Parser<T> parser, BiConsumer<T, NPFError> callback) {
        executor.execute(() -> {
            T response = null;
            NPFError error;
            try {
                Answer answer = send(method, url, headers, body);
                error = answer.error;
                // The parser runs only on a 2xx answer; otherwise response stays null and the body
                // lives in the error's message.
                if (error == null) {
                    response = parser.parse(answer.text);
                }
            } catch (IOException e) {
                // e.g. a connect timeout after 10000 ms lands here as NETWORK_ERROR with code -1;
                // String.valueOf turns a null message into the text null.
                error = new NPFError(NPFError.ErrorType.NETWORK_ERROR, -1, String.valueOf(e.getMessage()));
            } catch (JSONException e) {
                error = new NPFError(NPFError.ErrorType.NPF_ERROR, -1, String.valueOf(e.getMessage()));
            }
            // The values are copied into final locals because response and error are reassigned
            // above, and a lambda may capture only effectively final locals.
            T result = response;
            NPFError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(result, failure));
        });
    }

    /**
     * The answer's text; an HTTP status outside 2xx becomes an error that carries the status and
     * the answer's text.
     */
    private static Answer send(String method, String url, Map<String, String> headers,
                               @Nullable String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // setDoOutput must precede getOutputStream; a null body sends neither a body nor a
            // Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Only 200 to 299 succeed: 204 passes, while 304 or 404 becomes an error.
            boolean ok = status >= 200 && status < 300;
            // getErrorStream may be null when the server sent no body; read turns that into empty
            // text.
            String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
            return new Answer(text, ok ? null : new NPFError(NPFError.ErrorType.NPF_ERROR, status, text));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(@Nullable InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // A 20000-byte body takes at least three reads, e.g. 8192 + 8192 + 3616, before read
            // returns -1.
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it
            // spans two chunks.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private interface Parser<T> {
        T parse(String text) throws JSONException;
    }

    private static final class Answer {
        final String text;
        final NPFError error;

        Answer(String text, NPFError error) {
            this.text = text;
            this.error = error;
        }
    }
}
