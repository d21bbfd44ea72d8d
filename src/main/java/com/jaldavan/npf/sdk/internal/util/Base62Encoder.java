/*
 * Builds random strings over a 62-character alphabet from one shared SecureRandom; the alphabet is
 * filled once when the class loads.
 */
package com.jaldavan.npf.sdk.internal.util;

import com.nativeloader.NativeBridge;

import java.security.SecureRandom;

public class Base62Encoder {

    private static final char[] alphabet;

    static {
        NativeBridge.registerClass(469);
        // The order is lowercase, then digits, then uppercase: index 0 is 'a', 26 is '0', 36 is
        // 'A' and 61 is 'Z'.
        alphabet = new char[62];
        int i = 0;
        for (char c = 'a'; c <= 'z'; c++) {
            alphabet[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            alphabet[i++] = c;
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet[i++] = c;
        }
    }

    private static final SecureRandom random = new SecureRandom();

    /**
     * A random string of length characters from the alphabet.
     */
    public static String randomString(int length) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each index uniformly. A length of 0 gives an empty string, and a
            // negative length throws.
            out[i] = alphabet[random.nextInt(alphabet.length)];
        }
        return new String(out);
    }

}
