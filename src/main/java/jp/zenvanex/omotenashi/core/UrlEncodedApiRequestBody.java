/*
 * Builds a form POST body. The Builder collects pairs in insertion order and build copies them;
 * getBytes URL-encodes each key and value, joins the pairs as key=value with '&', and returns the
 * result as UTF-8 bytes.
 */
package jp.zenvanex.omotenashi.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.zenvanex.omotenashi.core.http.ApiRequestBody;

/**
 * A form body (application/x-www-form-urlencoded) of the parameters in the order they were added.
 */
class UrlEncodedApiRequestBody implements ApiRequestBody {

    @NonNull
    private final Map<String, String> mParams;

    private UrlEncodedApiRequestBody(@NonNull Map<String, String> params) {
        mParams = params;
    }

    @NonNull
    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @NonNull
    @Override
    public byte[] getBytes() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // The pairs ("name", "a b") and ("n", "x&y") give "name=a+b&n=x%26y"; URLEncoder
                // writes a space as '+'.
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    static class Builder {

        private final Map<String, String> mParams = new LinkedHashMap<>();

        @NonNull
        Builder addParam(@NonNull String key, @NonNull String value) {
            // A repeated key replaces its value but keeps its first position in the order.
            mParams.put(key, value);
            return this;
        }

        /**
         * A null or empty value is sent as defaultValue.
         */
        @NonNull
        Builder addParam(@NonNull String key, String value, @NonNull String defaultValue) {
            return addParam(key, TextUtils.isEmpty(value) ? defaultValue : value);
        }

        @NonNull
        UrlEncodedApiRequestBody build() {
            // Copied, so later addParam calls on this Builder don't change a body already built.
            return new UrlEncodedApiRequestBody(new LinkedHashMap<>(mParams));
        }
    }
}
