/*
 * Returns the app's signing certificates as lowercase hex SHA-256 digests, 64 characters each,
 * separated by commas, so two certificates give 129 characters. Any exception, such as a missing
 * package, yields the empty string instead of partial text.
 */
package jp.co.zenvanex.signatureplugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.nativeloader.NativeBridge;

import java.security.MessageDigest;

public class SignaturePlugin {

    public static String GetSignature(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // A fresh digest is made for each signature, so no state carries over between
                // certificates.
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                    sb.append(String.format("%02x", b & 0xff));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    static {
        NativeBridge.classes2ab0(269);
    }

}
