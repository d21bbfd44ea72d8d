/*
 * Resumes an account link after a user session attempt. It forwards the captured token, flag and
 * link callback, together with the session's user and error, to UserSessionTask.onUserSession.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.internal.model.AccountLinkResult;
import com.nativeloader.NativeBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UserSessionTaskInvoker implements Function2 {
    /**
     * Uses the session's user when first is non-null and otherwise falls back to the user captured
     * at construction. For example, a failed login with first null and second an error still
     * reports the original user. It returns Unit because the function has no result of its own.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        // first is the user that the session logged in, second the error when it could not.
        this.task.onUserSession(this.token, first != null ? (BaaSUser) first : this.user, this.flag, this.callback, (NPFError) second);
        return Unit.INSTANCE;
    }
    private final AccountLinker.UserSessionTask task;
    private final String token;
    private final BaaSUser user;
    private final boolean flag;
    private final AccountLinker.LinkCallback callback;
    private final AccountLinkResult result;

    static {
        // prepares the native methods of this class
        NativeBridge.classes2ab0(696);
    }

    public UserSessionTaskInvoker(AccountLinker.UserSessionTask task, String token, BaaSUser user, boolean flag, AccountLinker.LinkCallback callback, AccountLinkResult result) {
        super();
        this.task = task;
        this.token = token;
        this.user = user;
        this.flag = flag;
        this.callback = callback;
        this.result = result;
    }
}
