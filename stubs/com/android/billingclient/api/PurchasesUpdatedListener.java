/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play's billing
 * client, which no public registry serves: hears the outcome of a billing flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
