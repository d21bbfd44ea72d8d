package jp.co.zenvanex.androidroot;

import android.os.Build;

import com.nativeloader.NativeBridge;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import jp.co.zenvanex.signatureplugin.SignaturePlugin;

public class CheckApp {
   static {
      // Runs once when the class is initialized, before either method below can be called.
      NativeBridge.classes2ab0(223);
   }

   /** Routine to check root privilege. */
   public static boolean isRootUser() {
      if (Build.TAGS.contains("test-keys")) {
         return true;
      }
      String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/su/bin/su"};
      for (String path : paths) {
         if (new File(path).exists()) {
            return true;
         }
      }
      return false;
   }

   /* A method that checks app signature */
   public static String checkSignatures() {
      return SignaturePlugin.GetSignature(UnityPlayer.currentActivity);
   }

}
