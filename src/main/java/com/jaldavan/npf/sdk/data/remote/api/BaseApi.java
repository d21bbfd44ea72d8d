/*
 * Adds nothing to BaseApiClient; subclasses inherit its base URL, bearer headers and BaseRequest
 * transport unchanged.
 */
package com.jaldavan.npf.sdk.data.remote.api;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.network.client.BaseApiClient;

/**
 * The base of the subscription and promo code APIs: a client of the game's server.
 */
public class BaseApi extends BaseApiClient {

    public BaseApi(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }
}
