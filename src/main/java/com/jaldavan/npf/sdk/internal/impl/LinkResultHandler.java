/*
 * Turns the answer of an account link into the state of the AccountLinker it was built with.
 * invoke builds the linked NintendoAccount from the answer's "nintendoAccount" object, taking
 * profile and session token from the current account. It then picks the user and passes everything
 * through handleLinkResult to onLinkResult. onLinkResult either commits the link or undoes it,
 * notifies listeners only when notify is set, and calls the callback in both cases. The token
 * field holds the clientId given to linkWithToken.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.internal.model.AccountLinkResult;
import com.jaldavan.npf.sdk.internal.util.NintendoAccountUtils;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.user.NintendoAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

class LinkResultHandler implements Function2<AccountLinkResult, NPFError, Unit> {
    final AccountLinker.LinkCallback callback;
    final AccountLinker linker;
    final boolean notify;
    final String token;

    static {
        NativeBridge.classes2ab0(614);
    }

    LinkResultHandler(AccountLinker linker, boolean notify, AccountLinker.LinkCallback linkCallback, String token) {
        this.linker = linker;
        this.notify = notify;
        this.callback = linkCallback;
        this.token = token;
    }

    private Unit onLinkResult(String clientId, BaaSUser source, boolean notify, AccountLinker.LinkCallback callback, AccountLinkResult result, NintendoAccount linkedAccount, NPFError error) {
        // A link that succeeded for a different account becomes a 409 MISMATCHED_NA_USER error:
        // clientId "a" with linked id "b" takes the failure branch below.
        if (error == null && !linkedAccount.getNintendoAccountId().equals(clientId)) {
            error = new NPFError(NPFError.ErrorType.MISMATCHED_NA_USER, 409, "Linked Nintendo Account is different from session token's Nintendo Account.");
        }
        if (error != null) {
            // On failure the account is unlinked and the user is still applied. nintendoAccount is
            // then set to linkedAccount, which is null when the answer named no account.
            NintendoAccountUtils.unlink(this.linker.nintendoAccount);
            this.linker.sessionManager.applyUser(this.linker.baaSUser, source, true);
            BaaSUser baaSUser = this.linker.baaSUser;
            baaSUser.nintendoAccount = linkedAccount;
            if (notify) {
                this.linker.sdkListener.getListener().onBaaSAuthUpdate(this.linker.baaSUser);
                this.linker.sdkListener.getListener().onNintendoAccountAuthError(error);
                // The auth mode is restored only when the manager has a cached session.
                if (this.linker.accountManager.getCachedSession() != null) {
                    AccountLinker.SdkEventRegistry.setAuthMode(this.linker.accountManager.getCachedSession().getAuthMode());
                }
            }
            callback.onLinked(this.linker.baaSUser, result.getRefreshToken(), error);
        } else {
            // The tokens are stored before the account and user are updated, so the store holds
            // the linked account's tokens by the time the callback runs.
            this.linker.nintendoAccountStore.setSessionToken(linkedAccount.sessionToken);
            this.linker.nintendoAccountStore.setIdToken(linkedAccount.idToken);
            NintendoAccountUtils.update(this.linker.nintendoAccount, linkedAccount);
            this.linker.sessionManager.applyUser(this.linker.baaSUser, source, true);
            this.linker.baaSUser.nintendoAccount = linkedAccount;
            if (notify) {
                this.linker.sdkListener.getListener().onBaaSAuthUpdate(this.linker.baaSUser);
            }
            callback.onLinked(this.linker.baaSUser, result.getRefreshToken(), null);
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(AccountLinkResult result, NPFError error) {
        // The answer names the Nintendo Account the user is linked to, with the id token the link
        // carried; the profile and the session token are those of the account signed in.
        JSONObject json = result.getJson() == null ? null : result.getJson().optJSONObject("nintendoAccount");
        NintendoAccount current = this.linker.nintendoAccount;
        NintendoAccount linkedAccount = json == null ? null : new NintendoAccount(json.optString("id"),
                current.getNickname(), current.getCountry(), current.getMii(), current.getAccessToken(),
                json.optString("idToken"), current.sessionToken);
        // An answer without an account and without an error becomes an NPF_ERROR with code -1, so
        // onLinkResult takes its failure branch.
        if (error == null && linkedAccount == null) {
            error = new NPFError(NPFError.ErrorType.NPF_ERROR, -1, "The link's answer names no Nintendo Account.");
        }
        // Falls back to the linker's own BaaS user when the result carries none.
        BaaSUser source = result.getUser() != null ? result.getUser() : this.linker.baaSUser;
        return handleLinkResult(this, this.token, source, this.notify, this.callback, result, linkedAccount, error);
    }

    /**
     * Passes its arguments straight through, in the same order, to the instance's onLinkResult.
     */
    public static Unit handleLinkResult(LinkResultHandler linkResultHandler, String str, BaaSUser baaSUser, boolean z, AccountLinker.LinkCallback linkCallback, AccountLinkResult accountLinkResult, NintendoAccount nintendoAccount, NPFError nPFError) {
        return linkResultHandler.onLinkResult(str, baaSUser, z, linkCallback, accountLinkResult, nintendoAccount, nPFError);
    }
}
