/*
 * Mutable holder for a Nintendo Account. The profile fields and the access token sit behind
 * getters and setters, while idToken and sessionToken are public fields read and written directly.
 * BaaSUser keeps one in its nintendoAccount field, and AuthorizationCallback hands one to its
 * caller.
 */
package com.jaldavan.npf.sdk.user;

import com.jaldavan.npf.sdk.NPFError;

/**
 * A Nintendo Account: its profile and the tokens of its session.
 */
public class NintendoAccount {
    private String nintendoAccountId;
    private String nickname;
    private String country;
    private Mii mii;
    private String accessToken;
    /**
     * These two tokens are public and have no accessors, unlike the fields above, so any code
     * holding the account can read or replace them directly.
     */
    public String idToken;
    public String sessionToken;

    /**
     * Stores each argument as given with no checks, so every field, including mii and the tokens,
     * may start out null.
     */
    public NintendoAccount(String nintendoAccountId, String nickname, String country, Mii mii,
                           String accessToken, String idToken, String sessionToken) {
        this.nintendoAccountId = nintendoAccountId;
        this.nickname = nickname;
        this.country = country;
        this.mii = mii;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.sessionToken = sessionToken;
    }

    public String getNintendoAccountId() {
        return nintendoAccountId;
    }

    public void setNintendoAccountId(String nintendoAccountId) {
        this.nintendoAccountId = nintendoAccountId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Mii getMii() {
        return mii;
    }

    public void setMii(Mii mii) {
        this.mii = mii;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Reports the account, the error or both to its caller; this interface does not promise that
     * either one is non-null.
     */
    public interface AuthorizationCallback {
        void onComplete(NintendoAccount account, NPFError error);
    }
}
