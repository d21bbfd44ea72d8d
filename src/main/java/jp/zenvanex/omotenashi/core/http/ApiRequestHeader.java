/*
 * ApiTask sets each getParams entry as a request property; RetryData copies the date and count.
 */
package jp.zenvanex.omotenashi.core.http;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ApiRequestHeader {

    int getRetryCount();

    @NonNull
    String getEventDate();

    @NonNull
    Map<String, String> getParams();
}
