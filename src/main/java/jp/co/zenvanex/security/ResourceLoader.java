package jp.co.zenvanex.security;

import android.app.Activity;

import com.nativeloader.NativeBridge;

public class ResourceLoader {
    private LoadCallback callback;
    /**
     * Starts at zero, with no flag bits set, until something assigns it.
     */
    private int loadFlags = 0;

    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeBridge.classes2ab0(387);
    }

    /**
     * A bare null as the third argument will not compile, because it matches both this overload
     * and the byte[] one. Cast it to pick one.
     */
    public native void load(
        Activity activity,
        String apkFile,
        String resourceId,
        LoadCallback callback,
        int flags
    );

    public native void load(
        Activity activity,
        String apkFile,
        byte[] base64Key,
        LoadCallback callback,
        int flags
    );

    private native void loadFromPath(String binaryPath);

    private native void loadFromName(String binaryName);
}
