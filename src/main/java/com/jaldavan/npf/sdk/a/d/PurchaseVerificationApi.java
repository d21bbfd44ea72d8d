package com.jaldavan.npf.sdk.a.d;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.c.PurchaseReceipt;
import com.jaldavan.npf.sdk.user.BaaSUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Api for PurchaseVerification
 */
public interface PurchaseVerificationApi {
    /**
     * Verifies the purchase
     *
     * @param user        BaaS user
     * @param signedData  Signed data for verification
     * @param completion  PurchaseReceipt and NPFError
     */
    void verifyPurchase(@NotNull BaaSUser user, @NotNull String signedData, @NotNull Function2<? super PurchaseReceipt, ? super NPFError, Unit> completion);
}
