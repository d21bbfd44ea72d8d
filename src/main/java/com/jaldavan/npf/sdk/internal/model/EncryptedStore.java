package com.jaldavan.npf.sdk.internal.model;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.internal.util.LazyValue;
import com.nativeloader.NativeBridge;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Store whose checked methods declare the key, cipher and padding exceptions plus IOException, so
 * callers of d, e, a(String) and b(String, String) must handle those failures.
 */
public class EncryptedStore {

  /**
   * A field initializer, so each instance asks SdkClient.instance for its own holder before any
   * constructor body runs.
   */
  private final LazyValue<SdkClient> holder = SdkClient.instance.getLazy();

  static {
    // Runs once when the class loads, before any instance exists.
    NativeBridge.registerClass(410);
  }

  private native void d(String data) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException;

  private native void e(String data) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException;

  public native String a();

  @VisibleForTesting
  public native String a(String key)
      throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
      NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException;

  public native void a(String key, String value);

  public native String b();

  public native void setSecret(String value);

  @VisibleForTesting
  public native void b(String key, String value) throws InvalidKeyException,
      NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
      IllegalBlockSizeException, BadPaddingException, IOException;

  public native String c();

  public native void setToken(String value);

  @Nullable
  public native String d();

}
