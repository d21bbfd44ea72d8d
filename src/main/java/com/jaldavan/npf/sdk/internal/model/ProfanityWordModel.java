/*
 * Two accessors: the word itself and whether it was found profane.
 */
package com.jaldavan.npf.sdk.internal.model;

/**
 * A checked word as it crosses the bridge to Unity.
 */
public interface ProfanityWordModel {

    String getWord();

    boolean isProfane();
}
