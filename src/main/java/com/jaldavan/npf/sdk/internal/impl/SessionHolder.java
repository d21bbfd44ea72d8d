package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.audit.ProfanityWord;
import com.jaldavan.npf.sdk.impl.subscription.SubscriptionManager;
import com.jaldavan.npf.sdk.user.LinkedAccountService;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyService;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The game's services for the session: subscriptions through the SubscriptionManager, and the
 * virtual currency, linked account and audit services, whose bodies come with their jobs.
 */
public class SessionHolder implements VirtualCurrencyService, LinkedAccountService, AuditService {

    private final SubscriptionManager subscriptionManager;

    public SessionHolder(SubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    /**
     * The body comes with the Unity bridge's profanity check (J32).
     */
    @Override
    public void checkProfanityWord(List<String> words,
                                   Function2<? super List<ProfanityWord>, ? super NPFError, Unit> callback) {
        throw new UnsupportedOperationException("profanity check (J32)");
    }
}
