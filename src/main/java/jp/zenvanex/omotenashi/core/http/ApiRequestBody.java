/*
 * ApiTask sends getContentType as the Content-Type header and writes getBytes as the body.
 */
package jp.zenvanex.omotenashi.core.http;

import androidx.annotation.NonNull;

public interface ApiRequestBody {

    @NonNull
    String getContentType();

    @NonNull
    byte[] getBytes();
}
