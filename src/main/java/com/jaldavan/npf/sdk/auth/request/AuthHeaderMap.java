/*
 * A one-entry header map that carries an account's access token as a Bearer authorization value
 * and keeps a reference to that account.
 */
package com.jaldavan.npf.sdk.auth.request;

import com.jaldavan.npf.sdk.user.NintendoAccount;

import java.util.HashMap;

class AuthHeaderMap extends HashMap<String, String> {
    final NintendoAccount account;
    AuthHeaderMap(RequestBase requestBase, NintendoAccount account) {
        super();

        this.account = account;
        // A null access token produces the text "Bearer null".
        put("Authorization", "Bearer " + account.getAccessToken());
    }
}
