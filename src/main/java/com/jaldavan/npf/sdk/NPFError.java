/*
 * Immutable error value: the constructor sets the kind, the numeric code and the user-facing
 * message once, and the INPFError getters only read them back.
 */
package com.jaldavan.npf.sdk;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.internal.model.INPFError;

/**
 * An error reported by the SDK: its kind, its code and the message shown to the user.
 */
public class NPFError implements INPFError {

    /**
     * BaseRequest uses NETWORK_ERROR for transport failures and NPF_ERROR for non-2xx answers and
     * unparsable bodies.
     */
    public enum ErrorType {
        PROCESS_CANCEL,
        USER_CANCEL,
        NETWORK_ERROR,
        NPF_ERROR,
        MISMATCHED_NA_USER
    }

    private final ErrorType errorType;
    private final int errorCode;
    private final String externalMessage;

    public NPFError(ErrorType errorType, int errorCode, String externalMessage) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.externalMessage = externalMessage;
    }

    @Override
    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getExternalMessage() {
        return externalMessage;
    }

    @NonNull
    @Override
    public String toString() {
        // The fields appear in order, e.g. NPFError{NETWORK_ERROR, -1, null} for an IOException
        // that has no message.
        return "NPFError{" + errorType + ", " + errorCode + ", " + externalMessage + "}";
    }
}
