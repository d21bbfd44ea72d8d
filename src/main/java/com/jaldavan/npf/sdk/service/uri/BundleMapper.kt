package com.jaldavan.npf.sdk.service.uri

/**
 * Turns the virtual currency server's JSON into VirtualCurrencyClient's models; its members come
 * with virtual currency (J23).
 */
class BundleMapper
