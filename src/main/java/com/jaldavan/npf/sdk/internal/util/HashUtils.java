package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

public class HashUtils {

  static {
    // Class-load registration, done once before a(input) is usable.
    NativeBridge.registerClass(471);
  }

  public static native String a(String input);

}
