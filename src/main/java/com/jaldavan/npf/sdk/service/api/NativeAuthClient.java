package com.jaldavan.npf.sdk.service.api;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.purchasereport.AnalyticsFailureReporter;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Exchanges a Nintendo Account authorization code for the account's session; failures are
 * reported to analytics.
 */
public class NativeAuthClient {

    private final AnalyticsFailureReporter reporter;
    private final NPFErrorFactory errorFactory;

    public NativeAuthClient(AnalyticsFailureReporter reporter, NPFErrorFactory errorFactory) {
        this.reporter = reporter;
        this.errorFactory = errorFactory;
    }

    /**
     * Hands the account for code, or the error, to callback; the body comes with sign-in (J20).
     */
    public void fetchToken(String code, Function2<NintendoAccount, NPFError, Unit> callback) {
        throw new UnsupportedOperationException("sign-in (J20)");
    }
}
