/*
 * Holds one authorization's mode, code verifier and callback as final fields fixed at
 * construction, plus a state value set afterwards.
 */
package com.jaldavan.npf.sdk.internal.model;

import com.jaldavan.npf.sdk.user.NintendoAccount;

import java.util.Map;

/**
 * One Nintendo Account authorization in progress: its mode, its sequence (the code verifier that
 * the page's code is exchanged with), the state that the page must send back and the callback
 * that gets the account.
 */
public class AuthRequest {

    /**
     * LOGIN signs in within the game's own web view dialog; SWITCH and LINK open the page from
     * NintendoAccountActivity.
     */
    public enum AuthMode {
        LOGIN,
        SWITCH,
        LINK
    }

    private final AuthMode authMode;
    /**
     * NativeAuthClient.fetchToken reads this from the pending request and sends it with the code
     * to get the session token.
     */
    private final String seq;
    private final NintendoAccount.AuthorizationCallback callback;
    /**
     * The only mutable member: the constructor leaves it null, and it stays null until setState
     * runs.
     */
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * What the sign-in page sent back on its redirect.
     */
    public interface AuthResultCallback {
        Map<String, String> getParameters();
    }
}
