/*
 * Each execute call posts one AbstractApiRequest on a new thread named after the task id.
 * sendRequest builds the connection from the request's url, header params and body, with the
 * ReadTimeout bounding both connecting and reading. HTTP 200 goes to the listener's onSuccess, and
 * any other status goes to onError with the code in front. A timeout first goes to
 * handleTimeoutException and is then reported as fatal; any other IOException is only reported as
 * fatal. When nothing was thrown, sendRetryRequest runs on the same thread.
 */
package jp.zenvanex.omotenashi.core.http;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jp.zenvanex.omotenashi.core.OmoteLog;

/**
 * Posts a request off the main thread and tells the listener how it ended. After a sent request
 * the subclass may send its queued ones; a timeout is handed to the subclass.
 */
public abstract class ApiTask {

    /**
     * Shared by every task, so ids are unique within the process and start at 1.
     */
    private static final AtomicInteger sTaskCount = new AtomicInteger();
    @NonNull
    private final ApiTaskResponseListener mResponseListener;
    @NonNull
    private final ReadTimeout mReadTimeout;
    private final int mTaskId;

    protected ApiTask(@NonNull ApiTaskResponseListener responseListener, @NonNull ReadTimeout readTimeout) {
        mResponseListener = responseListener;
        mReadTimeout = readTimeout;
        mTaskId = sTaskCount.incrementAndGet();
    }

    public int getTaskId() {
        return mTaskId;
    }

    protected abstract void handleTimeoutException(AbstractApiRequest apiRequest);

    protected abstract void sendRetryRequest();

    public void execute(@NonNull final AbstractApiRequest apiRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendRequest(apiRequest);
                } catch (SocketTimeoutException e) {
                    // The subclass sees the timeout before the listener hears of it.
                    handleTimeoutException(apiRequest);
                    mResponseListener.onFatal(apiRequest, e);
                    return;
                } catch (IOException e) {
                    mResponseListener.onFatal(apiRequest, e);
                    return;
                }
                // Runs after onError as well as after onSuccess, because a non-200 status throws
                // nothing.
                sendRetryRequest();
            }
        }, "ApiTask#" + mTaskId).start();
    }

    protected void sendRequest(@NonNull AbstractApiRequest apiRequest) throws SocketTimeoutException, IOException {
        String url = apiRequest.getUrl().toString();
        Map<String, String> headers = apiRequest.getHeader().getParams();
        OmoteLog.d("Task#%d POST %s {%s}", mTaskId, url, OmoteLog.getMapString(headers));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same value bounds the connection and each blocking read: DEFAULT_MSEC gives up
            // to 10000 ms for each.
            connection.setConnectTimeout(mReadTimeout.getMsec());
            connection.setReadTimeout(mReadTimeout.getMsec());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            ApiRequestBody body = apiRequest.getBody();
            // Set after the header params, so it overrides any Content-Type they carry.
            connection.setRequestProperty("Content-Type", body.getContentType());
            // Closing the stream finishes the body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes());
            }
            int code = connection.getResponseCode();
            // Codes below 400 are read from the input stream, and 400 and up from the error
            // stream. A 404 with body "x" reaches onError as "404 x".
            String result = read(code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
            // Only exactly 200 counts as success: a 204 with no body reaches onError as "204 ".
            if (code == HttpURLConnection.HTTP_OK) {
                mResponseListener.onSuccess(apiRequest, result);
            } else {
                mResponseListener.onError(apiRequest, code + " " + result);
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            connection.disconnect();
        }
    }

    @NonNull
    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when the server sent no body, and that becomes empty
        // text.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole answer is decoded as UTF-8, whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
