package com.jaldavan.npf.sdk.internal.util;

import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

/**
 * Provides convenience methods to manipulate {@link NintendoAccount} instances.
 */
public final class NintendoAccountUtils {

  static {
    // Runs once at class load, before any of the static account helpers is callable.
    NativeBridge.registerClass(450);
  }

  /**
   * Overloads a(NintendoAccount); the two-argument form takes a pair of accounts.
   */
  public static final void merge(NintendoAccount mergeAccount, NintendoAccount targetAccount) {
    // The account the session gave (targetAccount) is merged into the SDK's own (mergeAccount).
    update(mergeAccount, targetAccount);
  }

  public static final native boolean a(NintendoAccount account);

  public static final void unlink(NintendoAccount account) {
    update(account, new NintendoAccount(null, null, null, null, null, null, null));
  }

  /**
   * Copies the profile and the tokens of source into target.
   */
  public static final void update(NintendoAccount target, NintendoAccount source) {
    target.setNintendoAccountId(source.getNintendoAccountId());
    target.setNickname(source.getNickname());
    target.setCountry(source.getCountry());
    target.setMii(source.getMii());
    target.setAccessToken(source.getAccessToken());
    target.idToken = source.idToken;
    target.sessionToken = source.sessionToken;
  }

}
