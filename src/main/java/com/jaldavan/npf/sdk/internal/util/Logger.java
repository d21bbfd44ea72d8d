package com.jaldavan.npf.sdk.internal.util;

import android.util.Log;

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

  /** Debug message, written when debug logging is on. */
  public static void debug(String source, String message) {
    if (debugEnabled) {
      Log.d(source, message);
    }
  }

  public static void debug(String source, String message, Throwable t) {
    if (debugEnabled) {
      Log.d(source, message, t);
    }
  }

  /**
   * Sets both switches in one call; the parameter names match debugEnabled and traceEnabled.
   */
  public static void setLogLevels(boolean debugEnabled, boolean traceEnabled) {
    Logger.debugEnabled = debugEnabled;
    Logger.traceEnabled = traceEnabled;
  }

  /** Error message, always written. */
  public static void error(String source, String message) {
    Log.e(source, message);
  }

  public static void error(String source, String message, Throwable t) {
    Log.e(source, message, t);
  }

  /** Warning, always written. */
  public static void warn(String source, String message) {
    Log.w(source, message);
  }

  /** Trace message, written when trace logging is on. */
  public static void trace(String source, String message) {
    if (traceEnabled) {
      Log.v(source, message);
    }
  }

}
