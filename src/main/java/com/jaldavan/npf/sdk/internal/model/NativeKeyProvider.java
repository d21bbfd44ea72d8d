/*
 * Registers with NativeBridge at load and exposes one native static string method.
 */
package com.jaldavan.npf.sdk.internal.model;

import com.nativeloader.NativeBridge;

public class NativeKeyProvider {

  static {
    NativeBridge.registerClass(404);
  }

  public static native String a();

}
