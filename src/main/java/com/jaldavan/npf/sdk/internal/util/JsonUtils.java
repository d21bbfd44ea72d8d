package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities to parse or inspect JSONObjects.
 */
public class JsonUtils {

  static {
    NativeBridge.registerClass(474);
  }

  /**
   * Both helpers declare JSONException, so callers must handle org.json failures.
   */
  public static native Map<String, String> a(JSONObject json) throws JSONException;

  public static native boolean a(JSONObject json, String key) throws JSONException;

}
