/*
 * Declares an asynchronous lookup of an on/off flag for a BaaS user, passed back through a
 * callback as an EnabledFlag and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.c.EnabledFlag;
import com.jaldavan.npf.sdk.user.BaaSUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * FlagApi
 */
public interface FlagApi {
    void fetchFlag(@NotNull BaaSUser user, @NotNull Function2<? super EnabledFlag, ? super NPFError, Unit> completionHandler);
}
