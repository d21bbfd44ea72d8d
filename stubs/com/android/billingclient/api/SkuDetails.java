/*
 * Stand-in for com.android.billingclient.api.SkuDetails of Google Play's billing client, which no
 * public registry serves: a store product's details as JSON. The SDK only names the type so far.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String originalJson;

    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
