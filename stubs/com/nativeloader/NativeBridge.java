// Stand-in for the protector's native loader. The original bound the bodies of the project's
// native members from a native library that the project does not have; those bodies are now
// written in the classes themselves, so every hook here does nothing.
package com.nativeloader;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static void classes2ab0(int index) {
    }

    public static void registerClass(int index) {
    }

    public static void registerNatives(int index) {
    }

    public static void initRepositoryFromNative(int index) {
    }
}
