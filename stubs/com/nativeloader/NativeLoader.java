// Stand-in for the protector's native loader (Kotlin side): see NativeBridge. Does nothing.
package com.nativeloader;

public final class NativeLoader {
    private NativeLoader() {
    }

    public static void registerNatives(int index) {
    }
}
