package com.jaldavan.npf.sdk.internal.util;

import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

/**
 * Lazy value holder. Subclasses supply the value through {@link #compute()}.
 */
public abstract class LazyValue<T> {

  private static final Object UNINITIALIZED;

  /**
   * The static block assigns UNINITIALIZED before any instance exists, so each holder starts at
   * that sentinel, not null. A null from compute() therefore stays distinct from "not yet
   * computed".
   */
  private volatile T value = (T) UNINITIALIZED;

  static {
    NativeBridge.registerClass(473);
    UNINITIALIZED = new Object();
  }

  public T get() {
    // Double-checked on the volatile field, so compute() runs once even when threads race.
    T result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = compute();
          value = result;
        }
      }
    }
    return result;
  }

    @Nullable
    protected abstract T compute();
}
