/*
 * Keeps string values in the app-private preference file npf_store, each sealed with AES-GCM under
 * one random 256-bit key that is stored in the same file under the name key. b(key, value) draws a
 * fresh 12-byte IV, encrypts, and stores Base64 of the IV followed by the ciphertext and tag;
 * a(key) splits that apart and decrypts it. The token accessors route through these and rethrow
 * checked crypto failures as IllegalStateException. Every preference access goes through the
 * SdkClient's context, so that client must have a context before the first read or write.
 */
package com.jaldavan.npf.sdk.internal.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.nativeloader.NativeBridge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedStore {

  /**
   * The client is fetched on the first get() call, so constructing the store does not need the
   * SdkClient to be ready.
   */
  private final LazyValue<SdkClient> holder = SdkClient.instance.getLazy();

  static {
    NativeBridge.registerClass(410);
  }

  private native void d(String data) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException;

  private native void e(String data) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException;

  /**
   * The store's AES key in Base64: made at random once per install and kept in the app's private
   * storage.
   */
  public String a() {
    // Creates the key on first use: 32 random bytes give AES-256 and encode to 44 Base64
    // characters. commit() writes synchronously, so the key is saved before any value sealed with
    // it.
    SharedPreferences prefs = prefs();
    String key = prefs.getString(KEY, null);
    if (key == null) {
      byte[] raw = new byte[32];
      new SecureRandom().nextBytes(raw);
      key = Base64.encodeToString(raw, Base64.NO_WRAP);
      prefs.edit().putString(KEY, key).commit();
    }
    return key;
  }

  /**
   * Returns the decrypted value stored under key, or null when none is stored. With the 128-bit
   * tag, a 5-byte UTF-8 value is held as 12 + 5 + 16 = 33 bytes. doFinal checks the tag, so
   * altered data or a different key throws instead of returning text.
   */
  @VisibleForTesting
  public String a(String key)
      throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
      NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
    String data = prefs().getString(key, null);
    if (data == null) {
      return null;
    }
    byte[] sealed = Base64.decode(data, Base64.NO_WRAP);
    Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(sealed, IV_LENGTH));
    return new String(cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH), StandardCharsets.UTF_8);
  }

  /**
   * b(key, value) with its failures thrown unchecked.
   */
  public void a(String key, String value) {
    try {
      b(key, value);
    } catch (GeneralSecurityException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The session token of the signed-in account, or null.
   */
  public String getSessionToken() {
    // Returns null when no token is stored.
    return read(SESSION_TOKEN);
  }

  public void setSessionToken(String value) {
    // Passing null removes the stored token instead of encrypting it.
    a(SESSION_TOKEN, value);
  }

  /**
   * Stores value under key, sealed with a fresh IV; a null value deletes the entry, so a later
   * read returns null.
   */
  @VisibleForTesting
  public void b(String key, String value) throws InvalidKeyException,
      NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
      IllegalBlockSizeException, BadPaddingException, IOException {
    if (value == null) {
      prefs().edit().remove(key).commit();
      return;
    }
    // A new random IV on each write keeps GCM from ever reusing a nonce under the same key.
    byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    byte[] secret = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
    // copyOf fills the tail with zeros up to the full length, and arraycopy then overwrites that
    // tail with the ciphertext.
    byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + secret.length);
    System.arraycopy(secret, 0, sealed, IV_LENGTH, secret.length);
    prefs().edit().putString(key, Base64.encodeToString(sealed, Base64.NO_WRAP)).commit();
  }

  /**
   * The id token of the signed-in account, or null.
   */
  public String getIdToken() {
    return read(ID_TOKEN);
  }

  public void setIdToken(String value) {
    a(ID_TOKEN, value);
  }

  @Nullable
  public native String d();

  private static final String FILE = "npf_store";
  private static final String KEY = "key";
  private static final String SESSION_TOKEN = "sessionToken";
  private static final String ID_TOKEN = "idToken";
  /**
   * 12 bytes (96 bits) is the standard GCM nonce size, and reads and writes must agree on it.
   */
  private static final int IV_LENGTH = 12;

  private SharedPreferences prefs() {
    return holder.get().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  private Cipher cipher(int mode, byte[] iv) throws NoSuchAlgorithmException,
      NoSuchPaddingException, InvalidKeyException {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    try {
      // Reads the key through a(), which creates it if it is missing. 128 is the tag length in
      // bits. The parameter exception is rethrown as InvalidKeyException to fit the declared
      // throws.
      cipher.init(mode, new SecretKeySpec(Base64.decode(a(), Base64.NO_WRAP), "AES"),
          new GCMParameterSpec(128, iv));
    } catch (InvalidAlgorithmParameterException e) {
      throw new InvalidKeyException(e);
    }
    return cipher;
  }

  private String read(String key) {
    try {
      return a(key);
    } catch (GeneralSecurityException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

}
