/*
 * Declares an asynchronous version lookup whose callback receives a VersionedTimestamp, which
 * pairs a version with a timestamp, and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp;
import com.jaldavan.npf.sdk.user.BaaSUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * VersionApi
 */
public interface VersionApi {
    void fetchVersion(BaaSUser user, @NotNull Function2<? super VersionedTimestamp, ? super NPFError, Unit> completion);
}
