package com.jaldavan.npf.sdk.auth.request;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import java.util.Collections;

/**
 * The account overload is native; the static initializer below runs before the constructor or
 * either overload can execute.
 */
public class CodeRequest extends RequestBase implements CodeRequestApi {
    private static final String TAG = "d";

    static {
        NativeBridge.classes2ab0(321);
    }

    protected CodeRequest(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    @Override
    public native void a(NintendoAccount account, String scope1, String scope2, String scope3, String scope4, BaseRequest.JsonResponseCallback callback);

    @Override
    public void fetchSessionToken(String code, String codeChallenge, BaseRequest.JsonResponseCallback callback) {
        // codeChallenge is the verifier whose hash the page was given; the server checks the two.
        request("POST", url("/session_token"), Collections.<String, String>emptyMap(),
                body("session_token_code", code, "session_token_code_verifier", codeChallenge), callback);
    }
}
