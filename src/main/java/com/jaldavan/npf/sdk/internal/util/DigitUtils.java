/*
 * Registers with NativeBridge at load, holds a table of powers of ten, and declares three native
 * byte and string helpers.
 */
package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

public class DigitUtils {

    private static final int[] POWERS_OF_TEN;

    static {
        NativeBridge.registerClass(456);
        // Index i holds 10 to the power i, from 1 up to 10^8, and every entry fits in an int.
        POWERS_OF_TEN =
                new int[] {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
    }

    public static native String a(byte[] bytes, int offset, int length, String tag);

    private static native byte[] a(String hex);

    private static native byte[] a(String key, byte[] iv, byte[] raw);
}
