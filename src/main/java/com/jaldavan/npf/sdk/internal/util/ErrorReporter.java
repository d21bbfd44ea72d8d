package com.jaldavan.npf.sdk.internal.util;

import com.jaldavan.npf.sdk.NPFError;
import com.nativeloader.NativeBridge;

public class ErrorReporter {

  static {
    NativeBridge.registerClass(455);
  }

  /**
   * Same signature as reportError, but private, so only this class can call it.
   */
  private static void logError(String module, String method, NPFError error) {
    Logger.error(module, method + ": " + error);
  }

  /**
   * @param module the name of the module where the error originated
   * @param method the name of the method where the error originated
   * @param error the error describing the scenario
   */
  public static void reportError(String module, String method, NPFError error) {
    if (error != null) {
      logError(module, method, error);
    }
  }

}
