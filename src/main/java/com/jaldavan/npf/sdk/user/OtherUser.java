/*
 * Read-only profile of another player: four final fields are set once by the protected constructor
 * and exposed through getters only, and RetrievingCallback delivers a batch of these profiles.
 */
package com.jaldavan.npf.sdk.user;

import com.jaldavan.npf.sdk.NPFError;

import java.util.List;

/**
 * Another player's public profile.
 */
public class OtherUser {
    private final String accountId;
    private final String nickname;
    private final String countryCode;
    private final Mii mii;

    /**
     * Protected, so instances come only from this package or a subclass; the arguments are stored
     * unchecked, so mii may be null.
     */
    protected OtherUser(String accountId, String nickname, String countryCode, Mii mii) {
        this.accountId = accountId;
        this.nickname = nickname;
        this.countryCode = countryCode;
        this.mii = mii;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Mii getMii() {
        return mii;
    }

    /**
     * Delivers a list of users together with an NPFError; neither is promised to be non-null by
     * this interface.
     */
    public interface RetrievingCallback {
        void onComplete(List<OtherUser> users, NPFError error);
    }
}
