package com.jaldavan.npf.sdk.subscription;

/**
 * Drives subscription purchases for the game.
 */
public interface SubscriptionController {
}
