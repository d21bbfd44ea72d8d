/*
 * Describes a user session holding a slot number, a logged-in flag and a BaaSUser, plus an
 * asynchronous user fetch that reports through a callback.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * UserSession
 */
public interface UserSession {

    int getSlot();

    void setSlot(int slot);

    boolean isLoggedIn();

    void setLoggedIn(boolean isLoggedIn);

    @NotNull
    BaaSUser getUser();

    void fetchUser(@NotNull Function2<? super BaaSUser, ? super NPFError, Unit> completion);
}
