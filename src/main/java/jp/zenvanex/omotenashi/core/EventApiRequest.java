/*
 * Sends one measurement event to the MeasurementEvent endpoint and reports back through an
 * optional EventApiListener. sendEvent and sendSystemEvent check that the SDK is set up and that
 * requests are enabled. They then build the request (URL with the standard query parameters plus
 * EVENT_ID, url-encoded body, common headers) and hand it to a new OmotenashiApiTask, with a retry
 * flag that differs between the two. The task reports through the shared RESPONSE_LISTENER, which
 * routes back into this request's onRequest methods to log and notify. All fields are fixed at
 * construction, so the header date and viewer id reflect build time, not send time.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

import jp.zenvanex.omotenashi.core.http.AbstractApiRequest;
import jp.zenvanex.omotenashi.core.http.ApiRequestBody;
import jp.zenvanex.omotenashi.core.http.ApiRequestHeader;
import jp.zenvanex.omotenashi.core.http.ApiRequestUrl;
import jp.zenvanex.omotenashi.core.http.ApiTaskResponseListener;
import jp.zenvanex.omotenashi.core.http.ReadTimeout;

class EventApiRequest extends AbstractApiRequest {

    static final String ENDPOINT = "MeasurementEvent";
    private static final String EVENT_PARAM_EVENT_ID = "EVENT_ID";
    private static final String EVENT_PARAM_ACTION = "ACTION";
    private static final String EVENT_PARAM_LABEL = "LABEL";
    private static final String EVENT_PARAM_ORDER_ID = "ORDER_ID";
    private static final String EVENT_PARAM_SKU = "SKU";
    private static final String EVENT_PARAM_ITEM_NAME = "ITEM_NAME";
    private static final String EVENT_PARAM_PRICE = "PRICE";
    private static final String EVENT_PARAM_QUANTITY = "QUANTITY";
    private static final String EVENT_PARAM_CURRENCY = "CURRENCY";
    private static final String EVENT_PARAM_IS_SANDBOX = "IS_SANDBOX";

    @NonNull
    private final ApiRequestUrl mRequestUrl;
    @NonNull
    private final UrlEncodedApiRequestBody mRequestBody;
    /**
     * May be null, as Omotenashi's session and conversion events pass none; every callback checks
     * before notifying.
     */
    @Nullable
    private final EventApiListener mListener;
    @NonNull
    private final ApiRequestHeader mRequestHeader;

    /**
     * Hands the task's outcome to the request it sent.
     */
    private static final ApiTaskResponseListener RESPONSE_LISTENER = new ApiTaskResponseListener() {
        @Override
        public void onSuccess(AbstractApiRequest apiRequest, String result) {
            apiRequest.onRequestSuccess(result);
        }

        @Override
        public void onError(AbstractApiRequest apiRequest, String errorMessage) {
            apiRequest.onRequestError(errorMessage);
        }

        @Override
        public void onFatal(AbstractApiRequest apiRequest, Exception e) {
            apiRequest.onRequestFatal(e);
        }
    };

    @MainThread
    public static void sendEvent(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox, final EventApiListener listener) {
        // The app's events: one that times out is queued and sent again after a later success.
        if (isSendable(eventId)) {
            execute(new EventApiRequest(eventId, action, label, option, sku, itemName, price, quantity, currency, isSandbox, listener), true);
        }
    }

    @MainThread
    public static void sendSystemEvent(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox, final EventApiListener listener) {
        // The SDK's own push events: sent once, not queued for retry.
        if (isSendable(eventId)) {
            execute(new EventApiRequest(eventId, action, label, option, sku, itemName, price, quantity, currency, isSandbox, listener), false);
        }
    }

    private static boolean isSendable(int eventId) {
        // isInitialized is tested first, so getPreference is never called on the null Preference
        // present before setUp or after tearDown.
        if (Component.isInitialized() && Component.getInstance().getPreference().isRequestEnabled()) {
            return true;
        }
        OmoteLog.w("Event #%d not sent: the SDK is not set up or requests are disabled.", eventId);
        return false;
    }

    private static void execute(@NonNull EventApiRequest request, boolean doRetry) {
        // A debug timeout above zero wins, so 3000 gives a 3000 ms read timeout. Zero, the initial
        // value, or a negative value falls back to ReadTimeout.DEFAULT_MSEC. Each send gets its
        // own task.
        int timeoutMsec = OmotenashiPrivate.getDebugRequestTimeoutMsec();
        ReadTimeout readTimeout = new ReadTimeout(timeoutMsec > 0 ? timeoutMsec : ReadTimeout.DEFAULT_MSEC);
        new OmotenashiApiTask(RESPONSE_LISTENER, doRetry, readTimeout).execute(request);
    }

    @NonNull
    public static native EventApiRequest getInstanceForTest(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox);

    @Override
    @NonNull
    public ApiRequestHeader getHeader() {
        return mRequestHeader;
    }

    @Override
    @NonNull
    public ApiRequestUrl getUrl() {
        return mRequestUrl;
    }

    @Override
    @NonNull
    public ApiRequestBody getBody() {
        return mRequestBody;
    }

    @Override
    public void onRequestSuccess(String result) {
        // Logged at debug level only, so nothing appears unless debug logging is on.
        OmoteLog.d("Sent: %s", result);
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onRequestError(String errorMessage) {
        OmoteLog.w("Not accepted: %s", errorMessage);
        if (mListener != null) {
            mListener.onError(errorMessage);
        }
    }

    @Override
    public void onRequestFatal(Exception e) {
        // Fatal failures also reach the listener as onError, with the exception's toString (class
        // name and message), so listeners see only success or error.
        OmoteLog.printStackTrace(e);
        if (mListener != null) {
            mListener.onError(String.valueOf(e));
        }
    }

    private EventApiRequest(final int eventId, @Nullable final String action, @Nullable final String label, @Nullable final String option, @Nullable final String sku, @Nullable final String itemName, double price, int quantity, @Nullable final String currency, final boolean isSandbox, @Nullable final EventApiListener listener) {
        mRequestUrl = new OmotenashiApiRequestUrl(ENDPOINT);
        // EVENT_ID goes both in the query string and in the body.
        mRequestUrl.addQueryParam(EVENT_PARAM_EVENT_ID, String.valueOf(eventId));
        UrlEncodedApiRequestBody.Builder builder = new UrlEncodedApiRequestBody.Builder();
        builder.addParam(EVENT_PARAM_EVENT_ID, String.valueOf(eventId), "");
        builder.addParam(EVENT_PARAM_ACTION, action, "");
        builder.addParam(EVENT_PARAM_LABEL, label, "");
        // The option argument is sent under ORDER_ID; push events put a device token or a fixed
        // "1" there.
        builder.addParam(EVENT_PARAM_ORDER_ID, option, "");
        builder.addParam(EVENT_PARAM_SKU, sku, "");
        builder.addParam(EVENT_PARAM_ITEM_NAME, itemName, "");
        // String.valueOf(double) always adds a decimal part, so 0 becomes "0.0" and 1200 becomes
        // "1200.0", while quantity stays integral as "0".
        builder.addParam(EVENT_PARAM_PRICE, String.valueOf(price));
        builder.addParam(EVENT_PARAM_QUANTITY, String.valueOf(quantity));
        // Currency passes "JPY" as the third argument, where the other text fields pass the empty
        // string.
        builder.addParam(EVENT_PARAM_CURRENCY, currency, "JPY");
        // A non-sandbox event leaves IS_SANDBOX out of the body instead of sending 0. The
        // Is-sandbox header is sent either way and comes from the stored Preference flag, not from
        // this argument.
        if (isSandbox) {
            builder.addParam(EVENT_PARAM_IS_SANDBOX, "1", "1");
        }
        mRequestBody = builder.build();
        mListener = listener;
        // The header takes its own ApiUtil.now() reading with retry count 0, separate from the
        // URL's reading.
        mRequestHeader = new OmotenashiApiRequestHeader();
    }

    static {
        NativeBridge.classes2ab0(163);
    }
}
