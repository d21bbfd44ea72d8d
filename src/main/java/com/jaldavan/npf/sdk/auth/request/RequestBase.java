package com.jaldavan.npf.sdk.auth.request;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import java.util.Map;

/**
 * Superclass static blocks run before subclass ones, so this class is always initialised before
 * any request subclass.
 */
public class RequestBase extends BaseRequest {

    protected boolean secure;
    protected String endpoint;

    static {
        NativeBridge.classes2ab0(317);
    }

    protected RequestBase(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    public native void a(boolean first, String path, String query, boolean last);


    protected native Map<String, String> a(NintendoAccount account);

}
