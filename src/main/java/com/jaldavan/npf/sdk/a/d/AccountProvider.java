package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.user.NintendoAccount;

import org.jetbrains.annotations.NotNull;

/**
 * AccountProvider
 */
public interface AccountProvider {

    /**
     * Returns the NintendoAccount.
     *
     * @return NintendoAccount instance
     */
    @NotNull
    NintendoAccount getAccount();
}
