package jp.zenvanex.omotenashi.core;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;

import java.util.HashMap;
import java.util.Map;

import jp.zenvanex.omotenashi.core.http.ApiRequestHeader;

class OmotenashiApiRequestHeader implements ApiRequestHeader {

    /**
     * Retry count, event date, install, app and viewer ids, and SDK version also have upper-case
     * query keys in OmotenashiApiRequestUrl.
     */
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
    public native int getRetryCount();

    @NonNull
    @Override
    public native String getEventDate();

    @NonNull
    @Override
    public native Map<String, String> getParams();

    /**
     * 各リクエストで必要なヘッダパラメータをセットします。
     *
     * @param eventDate EventDate
     * @param retryCount Retry
     */
    private native void setCommonHeaders(@NonNull String eventDate, int retryCount);

    /**
     * Default is a first attempt: the current time from ApiUtil.now() and retry count 0.
     */
    public OmotenashiApiRequestHeader() {
        this(ApiUtil.now(), 0);
    }

    public OmotenashiApiRequestHeader(@NonNull String eventDate, int retryCount) {
        // Created before setCommonHeaders runs, since the field is final and would otherwise still
        // be null during that call.
        mHeaders = new HashMap<>();
        setCommonHeaders(eventDate, retryCount);
    }

    static {
        NativeBridge.classes2ab0(335);
    }
}
