package com.jaldavan.npf.sdk.internal.util;

import android.util.Base64;

import com.nativeloader.NativeBridge;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

  static {
    // Class-load registration, done once before a(input) is usable.
    NativeBridge.registerClass(471);
  }

  /**
   * The SHA-256 digest of input's UTF-8 bytes in URL-safe Base64 without padding, as a PKCE code
   * challenge is written.
   */
  public static String codeChallenge(String input) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
      return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

}
