/*
 * Declares one asynchronous fetch of a BaaS user's virtual currency transactions, handed back
 * through a Kotlin Function2 as a list of VirtualCurrencyTransaction with an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyTransaction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * VCMTransaction
 */
public interface VirtualCurrencyTransactionApi {
    void fetchVirtualCurrencyTransactions(@NotNull BaaSUser user, @NotNull Function2<? super List<VirtualCurrencyTransaction>, ? super NPFError, Unit> completion);
}
