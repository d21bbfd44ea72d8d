package com.jaldavan.npf.sdk.vcm;

/**
 * The game's virtual currency: bundles, wallets and transactions.
 */
public interface VirtualCurrencyService {
}
