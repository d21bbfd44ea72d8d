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

  public static final native boolean a(BaaSUser user);

  public static final native boolean b(BaaSUser user);

  public static final native void c(BaaSUser user);

}
