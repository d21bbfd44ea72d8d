/*
 * Splits a Uri into a base without a query and an ordered map of its query parameters, so
 * parameters can be added or replaced before toString puts them back together.
 */
package jp.zenvanex.omotenashi.core.http;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A base Uri and its query parameters; a parameter added again replaces the earlier value.
 */
public class ApiRequestUrl {

    @NonNull
    private final Uri mBaseUri;
    private final Map<String, String> mQueryParams = new LinkedHashMap<>();

    public ApiRequestUrl(@NonNull Uri baseUri) {
        mBaseUri = baseUri.buildUpon().clearQuery().build();
        // For a repeated parameter, getQueryParameter returns the first value, so only that value
        // is kept.
        for (String key : baseUri.getQueryParameterNames()) {
            mQueryParams.put(key, baseUri.getQueryParameter(key));
        }
    }

    public ApiRequestUrl(@NonNull Uri baseUri, @NonNull String endpoint) {
        // appendPath encodes the segment: a base path /api with endpoint "event" becomes
        // /api/event, and an endpoint "a/b" becomes one segment "a%2Fb".
        this(baseUri.buildUpon().appendPath(endpoint).build());
    }

    public void addQueryParam(@NonNull String key, @NonNull String value) {
        mQueryParams.put(key, value);
    }

    @NonNull
    @Override
    public String toString() {
        // Parameters are appended in insertion order; a replaced key stays where it was first
        // added.
        Uri.Builder builder = mBaseUri.buildUpon();
        for (Map.Entry<String, String> param : mQueryParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
