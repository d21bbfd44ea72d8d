/*
 * Builds the fixed set of eleven header values that each API request carries. It reads the viewer
 * id, app id, salt, sandbox and debug mode from Component at construction, so later setting
 * changes do not alter a built header. The values are kept as strings in one map: getRetryCount
 * parses its entry back, and getParams exposes that same map, so any change made through it shows
 * up in the header.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.util.HashMap;
import java.util.Map;

import jp.zenvanex.omotenashi.core.http.ApiRequestHeader;

class OmotenashiApiRequestHeader implements ApiRequestHeader {

    private static final String APP_VIEWER_ID_KEY = "App-viewer-id";
    private static final String INSTALL_ID_KEY = "Install-id";
    private static final String APP_ID_KEY = "App-id";
    private static final String APP_VERSION_KEY = "App-version";
    private static final String RETRY_COUNT_KEY = "Retry-count";
    private static final String OS_KEY = "Os";
    private static final String EVENT_DATE_KEY = "Event-date";
    private static final String SDK_VERSION_KEY = "Sdk-version";
    private static final String APP_SALT_KEY = "App-salt";
    private static final String SANDBOX_KEY = "Is-sandbox";
    private static final String ENVIRONMENT_MODE_KEY = "Environment-mode";
    private final Map<String, String> mHeaders;

    @Override
    public int getRetryCount() {
        // Parses cleanly because the constructor stores String.valueOf of an int.
        return Integer.parseInt(mHeaders.get(RETRY_COUNT_KEY));
    }

    @NonNull
    @Override
    public String getEventDate() {
        return mHeaders.get(EVENT_DATE_KEY);
    }

    @NonNull
    @Override
    public Map<String, String> getParams() {
        return mHeaders;
    }

    /**
     * 各リクエストで必要なヘッダパラメータをセットします。
     *
     * @param eventDate EventDate
     * @param retryCount Retry
     */
    private void setCommonHeaders(@NonNull String eventDate, int retryCount) {
        Config config = Component.getInstance().getConfig();
        Preference preference = Component.getInstance().getPreference();
        // getAppViewerId may create and persist a new id if none exists yet.
        mHeaders.put(APP_VIEWER_ID_KEY, preference.getAppViewerId());
        mHeaders.put(INSTALL_ID_KEY, ApiUtil.STABLE_INSTALL_ID);
        mHeaders.put(APP_ID_KEY, config.getAppId());
        mHeaders.put(APP_VERSION_KEY, ApiUtil.getAppVersion());
        mHeaders.put(RETRY_COUNT_KEY, String.valueOf(retryCount));
        mHeaders.put(OS_KEY, "Android");
        mHeaders.put(EVENT_DATE_KEY, eventDate);
        mHeaders.put(SDK_VERSION_KEY, Omotenashi.getSdkVersion());
        mHeaders.put(APP_SALT_KEY, config.getAppSalt());
        // Taken from the stored Preference flag, as "1" or "0".
        mHeaders.put(SANDBOX_KEY, preference.isSandbox() ? "1" : "0");
        mHeaders.put(ENVIRONMENT_MODE_KEY, config.isModeDebug() ? "debug" : "release");
    }

    /**
     * Used for a new request: the current time and retry count 0.
     */
    public OmotenashiApiRequestHeader() {
        this(ApiUtil.now(), 0);
    }

    /**
     * Lets a caller rebuild a header with a given event date and retry count; for example, retry 2
     * sends Retry-count "2".
     */
    public OmotenashiApiRequestHeader(@NonNull String eventDate, int retryCount) {
        mHeaders = new HashMap<>();
        setCommonHeaders(eventDate, retryCount);
    }

    static {
        NativeBridge.classes2ab0(335);
    }
}
