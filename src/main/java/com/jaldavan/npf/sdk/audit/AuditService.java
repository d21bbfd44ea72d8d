/*
 * Contract for the profanity check; its Kotlin function type lets Java callers pass a lambda that
 * returns Unit and receives the checked words and an error.
 */
package com.jaldavan.npf.sdk.audit;

import com.jaldavan.npf.sdk.NPFError;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Checks words that players write against the profanity list.
 */
public interface AuditService {

    void checkProfanityWord(List<String> words, Function2<? super List<ProfanityWord>, ? super NPFError, Unit> callback);
}
