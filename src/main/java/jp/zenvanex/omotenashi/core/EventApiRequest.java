package jp.zenvanex.omotenashi.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

import jp.zenvanex.omotenashi.core.http.AbstractApiRequest;
import jp.zenvanex.omotenashi.core.http.ApiRequestBody;
import jp.zenvanex.omotenashi.core.http.ApiRequestHeader;
import jp.zenvanex.omotenashi.core.http.ApiRequestUrl;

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
    private final ApiRequestUrl mRequestUri;
    @NonNull
    private final UrlEncodedApiRequestBody mRequestBody;
    @Nullable
    private final EventApiListener mListener;

    @MainThread
    public static native void sendEvent(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox, final EventApiListener listener);

    @MainThread
    public static native void sendSystemEvent(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox, final EventApiListener listener);

    @NonNull
    public static native EventApiRequest getInstanceForTest(final int eventId, final String action, final String label, final String option, final String sku, final String itemName, final double price, final int quantity, final String currency, final boolean isSandbox);

    @Override
    @NonNull
    public native ApiRequestHeader getHeader();

    @Override
    @NonNull
    public native ApiRequestUrl getUrl();

    @Override
    @NonNull
    public native ApiRequestBody getBody();

    @Override
    public native void onRequestSuccess(String result);

    @Override
    public native void onRequestError(String errorMessage);

    @Override
    public native void onRequestFatal(Exception e);

    /**
     * Private, so instances come only from code in this class; action, label, option, sku,
     * itemName, currency and listener may be null.
     */
    private EventApiRequest(final int eventId, @Nullable final String action, @Nullable final String label, @Nullable final String option, @Nullable final String sku, @Nullable final String itemName, double price, int quantity, @Nullable final String currency, final boolean isSandbox, @Nullable final EventApiListener listener) {
        // Building this URL reads the server URL from Component's Config and adds retry count 0
        // and the current time.
        mRequestUri = new OmotenashiApiRequestUrl(ENDPOINT);
        // EVENT_ID is sent twice: as a query parameter here and again in the body below.
        mRequestUri.addQueryParam(EVENT_PARAM_EVENT_ID, String.valueOf(eventId));
        UrlEncodedApiRequestBody.Builder builder = new UrlEncodedApiRequestBody.Builder();
        builder.addParam(EVENT_PARAM_EVENT_ID, String.valueOf(eventId), "");
        builder.addParam(EVENT_PARAM_ACTION, action, "");
        builder.addParam(EVENT_PARAM_LABEL, label, "");
        // The option argument is sent under the ORDER_ID key.
        builder.addParam(EVENT_PARAM_ORDER_ID, option, "");
        builder.addParam(EVENT_PARAM_SKU, sku, "");
        builder.addParam(EVENT_PARAM_ITEM_NAME, itemName, "");
        // String.valueOf never returns null here, so no third argument is given; large prices
        // print in exponent form, e.g. 15000000.0 becomes "1.5E7".
        builder.addParam(EVENT_PARAM_PRICE, String.valueOf(price));
        builder.addParam(EVENT_PARAM_QUANTITY, String.valueOf(quantity));
        // Currency's third argument is "JPY" rather than the empty string used for the text
        // fields.
        builder.addParam(EVENT_PARAM_CURRENCY, currency, "JPY");
        // IS_SANDBOX is added only when true; otherwise the key is left out, never sent as "0".
        if (isSandbox) {
            builder.addParam(EVENT_PARAM_IS_SANDBOX, "1", "1");
        }
        mRequestBody = builder.build();
        mListener = listener;
    }

    static {
        NativeBridge.classes2ab0(163);
    }
}
