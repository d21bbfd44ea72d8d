/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play's billing
 * client, which no public registry serves.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
