/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play's billing
 * client, which no public registry serves.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
