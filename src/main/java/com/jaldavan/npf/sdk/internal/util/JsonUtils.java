package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

import java.util.HashMap;
import java.util.Iterator;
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
  public static Map<String, String> toStringMap(JSONObject json) throws JSONException {
    Map<String, String> map = new HashMap<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, json.getString(key));
    }
    return map;
  }

  public static boolean isTrue(JSONObject json, String key) throws JSONException {
    // A missing key reads as false; a value that is not a boolean throws.
    return json.has(key) && json.getBoolean(key);
  }

}
