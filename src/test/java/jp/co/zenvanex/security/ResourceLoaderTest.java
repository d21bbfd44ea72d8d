/*
 * Writes an APK-shaped zip into the cache dir holding one entry copied from the running JDK's
 * libsyslookup.so, a real shared library of the host. It then asks ResourceLoader to load that
 * entry and a missing one, recording each callback. The flags argument must come back unchanged,
 * and the missing entry must be reported by its entry path.
 */
package jp.co.zenvanex.security;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    @Test // a binary from the APK is extracted and loaded; a missing one is reported
    public void loadsBinaryFromApk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File apk = new File(activity.getCacheDir(), "plugin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/libplugin.so")); // any shared library of the host
            // On a host JDK without this file the test fails here, before the loader runs.
            zip.write(Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "libsyslookup.so")));
        }
        List<String> events = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            public void onLoaded(String binary, int flags) {
                events.add("loaded " + new File(binary).getName() + " " + flags);
            }

            public void onError(String binary, String message) {
                events.add("error " + binary);
            }
        };
        new ResourceLoader().load(activity, apk.getPath(), "lib/libplugin.so", callback, 3);
        new ResourceLoader().load(activity, apk.getPath(), "lib/libother.so", callback, 0);
        // The assertion follows the calls directly with no waiting, so both callbacks must fire
        // before load returns.
        assertEquals(List.of("loaded libplugin.so 3", "error lib/libother.so"), events);
    }
}
