/*
 * Checks the signature and root checks, which find the current activity through
 * UnityPlayer.currentActivity. The package is given two signing certificates, and both
 * SignaturePlugin and CheckApp must return each certificate's digest as lowercase hex, joined by a
 * comma in certificate order. The build tags then switch the root answer: release-keys gives false
 * and test-keys gives true.
 */
package jp.co.zenvanex.androidroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import com.unity3d.player.UnityPlayer;
import jp.co.zenvanex.signatureplugin.SignaturePlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CheckAppTest {
    @Test // SHA-256 of each signing certificate; root from the build tags (no su on the host)
    public void signatureAndRoot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // checkSignatures and isRootUser take no argument, so they rely on this static field being
        // set first.
        UnityPlayer.currentActivity = activity;
        // Replaces the signatures in the shadow's package info for this package, which is what the
        // package manager then returns.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("0102"), new Signature("03")};
        String sha0102 = "a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222";
        String sha03 = "084fed08b978af4d7d196a7446a86b58009e636b611db16211b65a9aadff29c5";
        assertEquals(sha0102 + "," + sha03, SignaturePlugin.GetSignature(activity));
        assertEquals(sha0102 + "," + sha03, CheckApp.checkSignatures());
        ShadowBuild.setTags("release-keys");
        assertFalse(CheckApp.isRootUser());
        ShadowBuild.setTags("test-keys");
        assertTrue(CheckApp.isRootUser());
    }
}
