package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.user.BaaSUser;

/**
 * Keeps the session's BaaS user up to date with the user that account linking sends back.
 */
public class SessionManager {

    /**
     * Applies source to target, the user object the SDK hands out; the body comes with account
     * linking (J21).
     */
    public void applyUser(BaaSUser target, BaaSUser source, boolean notify) {
        throw new UnsupportedOperationException("account linking (J21)");
    }
}
