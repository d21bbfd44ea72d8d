package com.jaldavan.npf.sdk.internal.model;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.NintendoAccount;

/**
 * One Nintendo Account authorization in progress: its mode, the sequence it belongs to and the
 * callback that gets the account.
 */
public class AuthRequest {

    public enum AuthMode {
        LOGIN,
        SWITCH,
        LINK
    }

    private final AuthMode authMode;
    private final String seq;
    private final NintendoAccount.AuthorizationCallback callback;

    public AuthRequest(AuthMode authMode, String seq, NintendoAccount.AuthorizationCallback callback) {
        this.authMode = authMode;
        this.seq = seq;
        this.callback = callback;
    }

    public AuthMode getAuthMode() {
        return authMode;
    }

    public String getSeq() {
        return seq;
    }

    public NintendoAccount.AuthorizationCallback getCallback() {
        return callback;
    }

    public interface AuthResultCallback {
        void onResult(AuthRequest request, NPFError error);
    }
}
