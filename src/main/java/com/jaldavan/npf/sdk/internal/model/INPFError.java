/*
 * Three read-only accessors: the error's type, its numeric code and its outward message.
 */
package com.jaldavan.npf.sdk.internal.model;

import com.jaldavan.npf.sdk.NPFError;

/**
 * The parts of an SDK error that cross the bridge to Unity.
 */
public interface INPFError {

    NPFError.ErrorType getErrorType();

    int getErrorCode();

    String getExternalMessage();
}
