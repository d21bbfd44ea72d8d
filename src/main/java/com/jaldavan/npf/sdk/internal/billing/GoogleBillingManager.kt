package com.jaldavan.npf.sdk.internal.billing

/**
 * The app's connection to Google Play billing, which the registry's billing suppliers hand out;
 * its members come with billing (J23, J24).
 */
class GoogleBillingManager
