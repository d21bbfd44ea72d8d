package com.jaldavan.npf.sdk.purchase.report;

/**
 * The purchase report settings that a SessionConfig carries.
 */
public class PurchaseReport {
}
