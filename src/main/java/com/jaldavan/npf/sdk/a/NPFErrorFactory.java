package com.jaldavan.npf.sdk.a;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.internal.app.InternalErrorCode;
import com.nativeloader.NativeBridge;

import org.json.JSONException;

/**
 * NPFErrorFactory
 */
public class NPFErrorFactory {
    static {
        // Runs once when the class is first initialized, so it finishes before any instance exists
        // or any native factory method below is called.
        NativeBridge.classes2ab0(306);
    }

    /**
     * Every factory method here is marked non-null, so callers can pass the returned NPFError on
     * without a null check.
     */
    /**
     * The error that an internal error code stands for.
     */
    @NonNull
    public NPFError create(InternalErrorCode code) {
        return new NPFError(code.getErrorType(), code.getErrorCode(), code.getMessage());
    }

    /** An unknown error. */
    @NonNull
    public NPFError unknownError() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "An unknown error occurred.");
    }

    /** An error that the server answered, with its code and message. */
    @NonNull
    public NPFError a(int errorCode, String message) {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, errorCode, message);
    }

    @NonNull
    public native NPFError a(String message);

    /** An answer that could not be read as the expected JSON. */
    @NonNull
    public NPFError unreadableAnswer(JSONException e) {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The answer could not be read: " + e.getMessage());
    }

    @NonNull
    public native NPFError b();

    @NonNull
    public native NPFError b(String message);

    @NonNull
    public native NPFError c();

    @NonNull
    public native NPFError c(String message);

    /** The process was cancelled, e.g. because another one of its kind is running. */
    @NonNull
    public NPFError processCancelled() {
        return new NPFError(NPFError.ErrorType.PROCESS_CANCEL, -1, "The process was cancelled.");
    }

    @NonNull
    public native NPFError d(String message);

    @NonNull
    public native NPFError e();

    @NonNull
    public native NPFError e(String message);

    /** An argument or request was not valid (400). */
    @NonNull
    public NPFError invalidArgument() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, 400, "Invalid argument.");
    }

    @NonNull
    public NPFError invalidArgument(String message) {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, 400, message);
    }

    /** No user is logged in, or the session is not valid (401). */
    @NonNull
    public NPFError notLoggedIn() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, 401, "Not logged in.");
    }

    @NonNull
    public native NPFError g(String message);

    @NonNull
    public native NPFError h();

    /** What was asked for does not exist (404). */
    @NonNull
    public NPFError notFound() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, 404, "Not found.");
    }

    @NonNull
    public native NPFError j();

    @NonNull
    public native NPFError k();

    @NonNull
    public native NPFError l();

    @NonNull
    public native NPFError m();

    /** The SDK or the service is not initialized. */
    @NonNull
    public NPFError notInitialized() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "Not initialized.");
    }

    /** Billing is not available on this device. */
    @NonNull
    public NPFError billingUnavailable() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "Billing is not available.");
    }

    /** The purchase was not paid. */
    @NonNull
    public NPFError p() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The purchase was not paid.");
    }

    /** The item is already owned. */
    @NonNull
    public NPFError itemAlreadyOwned() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The item is already owned.");
    }

    /** The item is not owned. */
    @NonNull
    public NPFError itemNotOwned() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The item is not owned.");
    }

    /** The store has no details for the product. */
    @NonNull
    public NPFError productDetailsMissing() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The product details are missing.");
    }

    /** The code is not valid or was already redeemed. */
    @NonNull
    public NPFError invalidCode() {
        return new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The code is not valid.");
    }
}
