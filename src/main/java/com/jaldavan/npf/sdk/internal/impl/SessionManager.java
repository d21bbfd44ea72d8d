/*
 * Copies every listed field of a source BaaSUser onto a target in place, so code holding the
 * target sees the new values, and can then update the registry's login flag.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.util.UserUtils;
import com.jaldavan.npf.sdk.user.BaaSUser;

/**
 * Keeps the session's BaaS user up to date with the user that account linking sends back.
 */
public class SessionManager {

    /**
     * Applies source to target, the user object the SDK hands out. With notify, the user session's
     * login state follows: logged in while target holds an access token.
     */
    public void applyUser(BaaSUser target, BaaSUser source, boolean notify) {
        // Fields are copied one by one, so any field not named below keeps the target's old value.
        target.setAccessToken(source.getAccessToken());
        target.setNpToken(source.getNpToken());
        target.setUserName(source.getUserName());
        target.setChildName(source.getChildName());
        target.setBirthDate(source.getBirthDate());
        target.setCountry(source.getCountry());
        target.setLanguage(source.getLanguage());
        target.setUserID(source.getUserID());
        target.setNewUser(source.isNewUser());
        target.setGuestUser(source.isGuestUser());
        target.setOldAgree(source.isOldAgree());
        target.setEmailValidation(source.isEmailValidation());
        target.setEmail(source.getEmail());
        target.setLinkedAccountMap(source.getLinkedAccountMap());
        // The check runs on target after the copy, so it reflects the source's access token; with
        // notify false the login flag is left unchanged.
        if (notify) {
            ((ServiceRegistry) NaIdClient.INSTANCE.getClient()).getUserSession().setLoggedIn(UserUtils.isLoggedIn(target));
        }
    }
}
