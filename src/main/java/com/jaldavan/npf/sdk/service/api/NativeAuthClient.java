/*
 * Runs three requests in a chain, each started from the previous one's callback: the code with the
 * pending verifier, then the session token, then the profile. The account is built after the
 * second step and completed with the profile's id, nickname and country. Any step's error stops
 * the chain and goes through fail, so the callback runs once, with either an account or an error.
 */
package com.jaldavan.npf.sdk.service.api;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.auth.request.RequestFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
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
     * Hands the account for code, or the error, to callback: the code and the pending
     * authorization's code verifier give the session token, the session token gives the access and
     * id tokens, and the access token gives the account.
     */
    public void fetchToken(String code, Function2<NintendoAccount, NPFError, Unit> callback) {
        AuthRequest session = NaIdClient.INSTANCE.getClient().getAccountAuthManager().getPendingSession();
        // With no pending authorization the verifier is null, and the request is still sent with
        // it.
        String verifier = session != null ? session.getSeq() : null;
        RequestFactory.codeRequestApi().fetchSessionToken(code, verifier, (codeJson, codeError) -> {
            if (codeError != null) {
                fail("NAAuth#SessionToken", codeError, callback);
                return;
            }
            // optString does not throw on a missing key, so a reply without session_token still
            // goes on to the token request.
            String sessionToken = codeJson.optString("session_token");
            RequestFactory.accountRequestApi().fetchTokens(sessionToken, (tokenJson, tokenError) -> {
                if (tokenError != null) {
                    fail("NAAuth#Token", tokenError, callback);
                    return;
                }
                // Built from the three tokens first because fetchProfile takes the account itself;
                // the profile fields are set on this same object below.
                NintendoAccount account = new NintendoAccount(null, null, null, null,
                        tokenJson.optString("access_token"), tokenJson.optString("id_token"), sessionToken);
                RequestFactory.accountRequestApi().fetchProfile(account, (me, meError) -> {
                    if (meError != null) {
                        fail("NAAuth#Me", meError, callback);
                        return;
                    }
                    account.setNintendoAccountId(me.optString("id"));
                    account.setNickname(me.optString("nickname"));
                    account.setCountry(me.optString("country"));
                    callback.invoke(account, null);
                });
            });
        });
    }

    /**
     * The event tag names the failed step: NAAuth#SessionToken, NAAuth#Token or NAAuth#Me.
     */
    private void fail(String event, NPFError error, Function2<NintendoAccount, NPFError, Unit> callback) {
        // The reporter gets the event before the callback, which then receives null and the error.
        reporter.a("naauth_error", event, error);
        callback.invoke(null, error);
    }
}
