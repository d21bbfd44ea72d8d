package jp.co.zenvanex.androidroot;

import com.nativeloader.NativeBridge;

public class CheckApp {
   static {
      // Runs once when the class is initialized, before either native method below can be called.
      NativeBridge.classes2ab0(223);
   }

   /** Routine to check root privilege. */
   public static native boolean isRootUser();

   /* A native method that checks app signature */
   public static native String checkSignatures();

}
