/*
 * Builds a request URL on the configured server URL and adds six standard query parameters: retry
 * count, event date, install id, app id, app viewer id and SDK version. The first constructor
 * appends the endpoint and uses retry 0 with the current time. The second takes a base Uri, retry
 * count and date as given.
 */
package jp.zenvanex.omotenashi.core;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import jp.zenvanex.omotenashi.core.http.ApiRequestUrl;

class OmotenashiApiRequestUrl extends ApiRequestUrl {

    private static final String RETRY_COUNT_KEY = "RETRY_COUNT";
    private static final String EVENT_DATE_KEY = "EVENT_DATE";
    private static final String INSTALL_ID_KEY = "INSTALL_ID";
    private static final String APP_ID_KEY = "APP_ID";
    private static final String APP_VIEWER_ID_KEY = "APP_VIEWER_ID";
    private static final String SDK_VERSION_KEY = "SDK_VERSION";

    private void setStandardQueryParam(int retryCount, @NonNull String eventDate) {
        addQueryParam(RETRY_COUNT_KEY, String.valueOf(retryCount));
        addQueryParam(EVENT_DATE_KEY, eventDate);
        addQueryParam(INSTALL_ID_KEY, ApiUtil.STABLE_INSTALL_ID);
        addQueryParam(APP_ID_KEY, Component.getInstance().getConfig().getAppId());
        addQueryParam(APP_VIEWER_ID_KEY, Component.getInstance().getPreference().getAppViewerId());
        addQueryParam(SDK_VERSION_KEY, Omotenashi.getSdkVersion());
    }

    public OmotenashiApiRequestUrl(@NonNull String endpoint) {
        // Requires Component.setUp. The base comes from the DEV_OMOTENASHI_SDK_SERVER_URL
        // meta-data or its debug override.
        super(Uri.parse(Component.getInstance().getConfig().getServerUrlString()), endpoint);
        setStandardQueryParam(0, ApiUtil.now());
    }

    public OmotenashiApiRequestUrl(@NonNull Uri baseUri, int retryCount, @NonNull String eventDate) {
        super(baseUri);
        setStandardQueryParam(retryCount, eventDate);
    }

    static {
        NativeBridge.classes2ab0(23);
    }
}
