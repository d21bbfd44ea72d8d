package com.jaldavan.npf.sdk.internal.util;

import com.jaldavan.npf.sdk.user.BaaSUser;
import com.nativeloader.NativeBridge;

/**
 * Utility functions for operating on {@link BaaSUser} objects.
 */
public final class UserUtils {

  static {
    // Runs once at class load, before a, b or c is callable.
    NativeBridge.registerClass(467);
  }

  /**
   * Whether the user holds an access token, that is, has logged in.
   */
  public static final boolean isLoggedIn(BaaSUser user) {
    return !user.getAccessToken().isEmpty();
  }

  public static final native boolean b(BaaSUser user);

  /**
   * Drops the user's access token, which the server no longer takes.
   */
  public static final void clearAccessToken(BaaSUser user) {
    user.setAccessToken("");
  }

}
