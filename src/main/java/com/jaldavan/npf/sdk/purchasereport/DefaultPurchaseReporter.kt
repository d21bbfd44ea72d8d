/*
 * PurchaseReporter with no overrides, built from the given analytics manager.
 */
package com.jaldavan.npf.sdk.purchasereport

import com.jaldavan.npf.sdk.internal.impl.AnalyticsManager

class DefaultPurchaseReporter(analytics: AnalyticsManager) : PurchaseReporter(analytics)
