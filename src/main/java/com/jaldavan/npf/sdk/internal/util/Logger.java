package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

/**
 * Logging module for capturing SDK events.
 */
public class Logger {

  /**
   * Static, so both flags are shared by every caller. Each starts false.
   */
  private static boolean debugEnabled;
  private static boolean traceEnabled;

  static {
    NativeBridge.registerClass(453);
  }

  public static native void a(String source, String message);

  public static native void a(String source, String message, Throwable t);

  /**
   * Sets both switches in one call; the parameter names match debugEnabled and traceEnabled.
   */
  public static void setLogLevels(boolean debugEnabled, boolean traceEnabled) {
    Logger.debugEnabled = debugEnabled;
    Logger.traceEnabled = traceEnabled;
  }

  public static native void b(String source, String message);

  public static native void b(String source, String message, Throwable t);

  public static native void c(String source, String message);

  public static native void d(String source, String message);

}
