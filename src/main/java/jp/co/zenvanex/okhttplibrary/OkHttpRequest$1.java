package jp.co.zenvanex.okhttplibrary;

import com.nativeloader.NativeBridge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OkHttpRequest$1 implements Callback {
    final /* synthetic */ OkHttpRequest this$0;
    final /* synthetic */ OkHttpCallback val$callback;
    final /* synthetic */ boolean val$checkHash;
    final /* synthetic */ String val$fileName;
    final /* synthetic */ String val$tmpFileName;

    /**
     * Argument order is callback, temporary name, check flag, final name, unlike the field order;
     * swapping the two strings swaps the paths.
     */
    OkHttpRequest$1(OkHttpRequest okHttpRequest, OkHttpCallback okHttpCallback, String str, boolean z, String str2) {
        this.this$0 = okHttpRequest;
        this.val$callback = okHttpCallback;
        this.val$tmpFileName = str;
        this.val$checkHash = z;
        this.val$fileName = str2;
    }

    @Override
    public native void onFailure(Call call, IOException e);

    @Override
    public native void onResponse(Call call, Response response) throws IOException;

    static {
        NativeBridge.classes2ab0(68);
    }
}
