/*
 * Immutable result for one checked word, set in the constructor and read through
 * ProfanityWordModel's getters; AuditService's callback gets a list of these.
 */
package com.jaldavan.npf.sdk.audit;

import com.jaldavan.npf.sdk.internal.model.ProfanityWordModel;

/**
 * A word and whether the profanity check found it offensive.
 */
public class ProfanityWord implements ProfanityWordModel {
    private final String word;
    private final boolean profane;

    public ProfanityWord(String word, boolean profane) {
        this.word = word;
        this.profane = profane;
    }

    @Override
    public String getWord() {
        return word;
    }

    @Override
    public boolean isProfane() {
        return profane;
    }
}
