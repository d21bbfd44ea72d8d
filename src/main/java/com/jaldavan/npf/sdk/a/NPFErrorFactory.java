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

    @NonNull
    public native NPFError a();

    @NonNull
    public native NPFError a(int errorCode, String message);

    @NonNull
    public native NPFError a(String message);

    @NonNull
    public native NPFError a(JSONException e);

    @NonNull
    public native NPFError b();

    @NonNull
    public native NPFError b(String message);

    @NonNull
    public native NPFError c();

    @NonNull
    public native NPFError c(String message);

    @NonNull
    public native NPFError d();

    @NonNull
    public native NPFError d(String message);

    @NonNull
    public native NPFError e();

    @NonNull
    public native NPFError e(String message);

    @NonNull
    public native NPFError f();

    @NonNull
    public native NPFError f(String message);

    @NonNull
    public native NPFError g();

    @NonNull
    public native NPFError g(String message);

    @NonNull
    public native NPFError h();

    @NonNull
    public native NPFError i();

    @NonNull
    public native NPFError j();

    @NonNull
    public native NPFError k();

    @NonNull
    public native NPFError l();

    @NonNull
    public native NPFError m();

    @NonNull
    public native NPFError n();

    @NonNull
    public native NPFError o();

    @NonNull
    public native NPFError p();

    @NonNull
    public native NPFError q();

    @NonNull
    public native NPFError r();

    @NonNull
    public native NPFError s();

    @NonNull
    public native NPFError t();
}
