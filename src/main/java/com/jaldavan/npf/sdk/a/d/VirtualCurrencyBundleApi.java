/*
 * Declares one asynchronous fetch of the virtual currency bundles for a BaaS user, answered
 * through a callback with a list of VirtualCurrencyBundle and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyBundle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * VCMBundle
 */
public interface VirtualCurrencyBundleApi {
    void fetchVirtualCurrencyBundles(@NotNull BaaSUser user, @NotNull Function2<? super List<VirtualCurrencyBundle>, ? super NPFError, Unit> completion);
}
