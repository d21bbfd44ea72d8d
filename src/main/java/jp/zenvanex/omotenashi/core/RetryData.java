/*
 * Captures a request that timed out so that it can be sent again. The constructor copies the url
 * as text, the event date, the body and the retry count plus one. restoreHttpRequest rebuilds a
 * new AbstractApiRequest that carries that count in both an OmotenashiApiRequestHeader and an
 * OmotenashiApiRequestUrl. Its outcome callbacks only log, tagged with the queue id.
 */
package jp.zenvanex.omotenashi.core;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zenvanex.omotenashi.core.http.AbstractApiRequest;
import jp.zenvanex.omotenashi.core.http.ApiRequestBody;
import jp.zenvanex.omotenashi.core.http.ApiRequestHeader;
import jp.zenvanex.omotenashi.core.http.ApiRequestUrl;

/**
 * A queued request: its url, event date and body, with the retry count one above the sent one.
 */
class RetryData {

    /**
     * The id from RetryQueue; log lines of the rebuilt request carry it.
     */
    private final int mId;
    @NonNull
    private final String mUrl;
    @NonNull
    private final String mEventDate;
    private final int mRetryCount;
    @NonNull
    private final ApiRequestBody mBody;

    RetryData(int id, @NonNull AbstractApiRequest apiRequest) {
        ApiRequestHeader header = apiRequest.getHeader();
        mId = id;
        // toString includes the query parameters, so the earlier ones travel in this text and come
        // back through Uri.parse.
        mUrl = apiRequest.getUrl().toString();
        mEventDate = header.getEventDate();
        // A first send with count 0 is queued with 1, and a rebuilt request with 1 that times out
        // again would be queued with 2.
        mRetryCount = header.getRetryCount() + 1;
        // The same body object is kept and handed out by every rebuild.
        mBody = apiRequest.getBody();
    }

    int getId() {
        return mId;
    }

    /**
     * The request again, with the raised retry count in its header and query; its answer is only
     * logged, since the first sender's listener has already heard of the timeout.
     */
    @Nullable
    AbstractApiRequest restoreHttpRequest() {
        // A new url and header are built on each call, and the returned request captures them.
        final ApiRequestUrl url = new OmotenashiApiRequestUrl(Uri.parse(mUrl), mRetryCount, mEventDate);
        final ApiRequestHeader header = new OmotenashiApiRequestHeader(mEventDate, mRetryCount);
        return new AbstractApiRequest() {
            @NonNull
            @Override
            public ApiRequestHeader getHeader() {
                return header;
            }

            @NonNull
            @Override
            public ApiRequestUrl getUrl() {
                return url;
            }

            @NonNull
            @Override
            public ApiRequestBody getBody() {
                return mBody;
            }

            @Override
            public void onRequestSuccess(String result) {
                OmoteLog.d("Retry #%d sent: %s", mId, result);
            }

            @Override
            public void onRequestError(String errorMessage) {
                OmoteLog.w("Retry #%d failed: %s", mId, errorMessage);
            }

            @Override
            public void onRequestFatal(Exception e) {
                OmoteLog.printStackTrace(e);
            }
        };
    }
}
