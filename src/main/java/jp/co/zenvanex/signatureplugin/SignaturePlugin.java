package jp.co.zenvanex.signatureplugin;

import android.content.Context;

import com.nativeloader.NativeBridge;

public class SignaturePlugin {

    public static native String GetSignature(Context context);

    static {
        // Runs once at class initialization, before GetSignature can be called.
        NativeBridge.classes2ab0(269);
    }

}
