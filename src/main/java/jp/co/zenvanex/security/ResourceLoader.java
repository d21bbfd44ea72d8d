/*
 * Loads a native library and reports the result through a callback. Without an APK path it loads a
 * library by name; with one, it copies the named zip entry into the code-cache directory under the
 * entry's file name and loads that copy. The callback and flags are stored in fields that the
 * private loaders read, and onLoaded receives the flags unchanged. The overload that takes a key
 * array is native.
 */
package jp.co.zenvanex.security;

import android.app.Activity;

import com.nativeloader.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceLoader {
    private LoadCallback callback;
    private int loadFlags = 0;

    static {
        NativeBridge.classes2ab0(387);
    }

    public void load(
        Activity activity,
        String apkFile,
        String resourceId,
        LoadCallback callback,
        int flags
    ) {
        this.callback = callback;
        this.loadFlags = flags;
        if (apkFile == null) {
            loadFromName(resourceId);
            return;
        }
        // Only the last path segment is kept; for example, entry lib/arm64/libx.so becomes libx.so
        // in the code cache, overwriting any file of that name.
        File binary = new File(activity.getCodeCacheDir(), new File(resourceId).getName());
        try (ZipFile apk = new ZipFile(apkFile)) {
            ZipEntry entry = apk.getEntry(resourceId);
            if (entry == null) {
                // A missing entry ends the load with onError and no onLoaded.
                callback.onError(resourceId, "not found in " + apkFile);
                return;
            }
            try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(binary)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // Any failure to open the zip, read the entry or write the copy goes to onError with
            // the exception text, and nothing is loaded.
            callback.onError(resourceId, e.toString());
            return;
        }
        // Runs only after the streams and the zip have closed, so the copied file is complete when
        // it is loaded.
        loadFromPath(binary.getPath());
    }

    public native void load(
        Activity activity,
        String apkFile,
        byte[] base64Key,
        LoadCallback callback,
        int flags
    );

    private void loadFromPath(String binaryPath) {
        try {
            System.load(binaryPath);
        } catch (UnsatisfiedLinkError e) {
            callback.onError(binaryPath, e.toString());
            return;
        }
        callback.onLoaded(binaryPath, loadFlags);
    }

    private void loadFromName(String binaryName) {
        try {
            System.loadLibrary(binaryName);
        } catch (UnsatisfiedLinkError e) {
            callback.onError(binaryName, e.toString());
            return;
        }
        callback.onLoaded(binaryName, loadFlags);
    }
}
