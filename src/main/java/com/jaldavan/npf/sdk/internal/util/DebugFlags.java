/*
 * Holds one mutable static switch, which is false until some code sets it.
 */
package com.jaldavan.npf.sdk.internal.util;

public class DebugFlags {

    public static boolean enabled;

}
