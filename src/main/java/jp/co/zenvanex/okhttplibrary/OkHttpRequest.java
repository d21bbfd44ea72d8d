package jp.co.zenvanex.okhttplibrary;

import com.nativeloader.NativeBridge;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;

public class OkHttpRequest {

    int retry;
    int retryCount;

    /**
     * The public overload takes a retry count; the private one without it is told apart only by
     * that int parameter.
     */
    public native void download(Call call, final String savePath, final boolean isBase32Hash, final int retry, final OkHttpCallback callback);

    private native void download(Call call, final String savePath, final boolean isBase32Hash, final OkHttpCallback callback);

    native String Base32ToString(byte[] base32, boolean lowCase);

    native boolean Retry(Call call, final Callback callback);

    native char Base32ValueToChar(byte value);

    private native String SaveFile(InputStream is, String savePath) throws Exception;

    static {
        NativeBridge.classes2ab0(35);
    }
}
