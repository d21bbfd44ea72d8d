/*
 * Stand-in for com.android.billingclient.api.SkuDetailsResponseListener of Google Play's billing
 * client, which no public registry serves.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
