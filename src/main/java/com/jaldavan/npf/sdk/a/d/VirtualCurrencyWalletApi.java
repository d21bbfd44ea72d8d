/*
 * Declares two asynchronous ways to get a BaaS user's virtual currency wallets, each answering
 * through a callback with a list of VirtualCurrencyWallet and an NPFError.
 */
package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.vcm.VirtualCurrencyWallet;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Interface of wallet api
 */
public interface VirtualCurrencyWalletApi {
    void fetchVirtualCurrencyWallets(@NotNull BaaSUser user, @NotNull Function2<? super List<VirtualCurrencyWallet>, ? super NPFError, Unit> completion);

    /**
     * Same arguments and callback shape as fetchVirtualCurrencyWallets.
     */
    void refreshVirtualCurrencyWallets(@NotNull BaaSUser user, @NotNull Function2<? super List<VirtualCurrencyWallet>, ? super NPFError, Unit> completion);
}
