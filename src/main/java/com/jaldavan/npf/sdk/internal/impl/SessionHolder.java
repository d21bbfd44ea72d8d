/*
 * Implements three service interfaces in one object: it hands out the SubscriptionManager it was
 * built with and answers profanity checks. checkProfanityWord posts the words to /audit/profanity
 * through a new SocialApiClient, parses the words array of the answer with
 * ProfanityWordJsonConverter and gives the callback either the list or an error, never both.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.audit.AuditService;
import com.jaldavan.npf.sdk.audit.ProfanityWord;
import com.jaldavan.npf.sdk.impl.subscription.SubscriptionManager;
import com.jaldavan.npf.sdk.json.convert.JSONUtil;
import com.jaldavan.npf.sdk.json.convert.ProfanityWordJsonConverter;
import com.jaldavan.npf.sdk.user.LinkedAccountService;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The game's services for the session: subscriptions through the SubscriptionManager, and the
 * virtual currency and linked account services, which have no members, and the audit service.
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
     * Asks the game's server which of the words are profane; the callback gets them, or the error.
     */
    @Override
    public void checkProfanityWord(List<String> words,
                                   Function2<? super List<ProfanityWord>, ? super NPFError, Unit> callback) {
        // One fresh factory serves both the client and the parse failure below, so each check
        // builds its own.
        final NPFErrorFactory errorFactory = new NPFErrorFactory();
        // The body wraps the list under one key, so ["a", "b"] is sent as {"words":["a","b"]}.
        new SocialApiClient(errorFactory).send("POST", "/audit/profanity",
                JSONUtil.create("words", new JSONArray(words)), (response, error) -> {
                    if (error != null) {
                        callback.invoke(null, error);
                        return;
                    }
                    List<ProfanityWord> checked;
                    try {
                        // A response without a words array throws JSONException, which becomes an
                        // unreadable-answer error for the callback instead of escaping the lambda.
                        checked = new ProfanityWordJsonConverter().fromJsonArray(response.getJSONArray("words"));
                    } catch (JSONException e) {
                        callback.invoke(null, errorFactory.unreadableAnswer(e));
                        return;
                    }
                    callback.invoke(checked, null);
                });
    }
}
