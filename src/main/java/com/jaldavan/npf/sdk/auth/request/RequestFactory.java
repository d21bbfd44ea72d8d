/*
 * Hands out a new request object for each account or code call, each built with its own new error
 * factory, so no request instance is shared between callers.
 */
package com.jaldavan.npf.sdk.auth.request;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;

public class RequestFactory {
    static {
        NativeBridge.classes2ab0(312);
    }

    private static class Holder {
        static final NaIdClient sharedRequests = NaIdClient.INSTANCE.getClient();
    }

    public static AccountRequestApi accountRequestApi() {
        return new AccountTokenRequest(new NPFErrorFactory());
    }

    public static CodeRequestApi codeRequestApi() {
        return new CodeRequest(new NPFErrorFactory());
    }
}
