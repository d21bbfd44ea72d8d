package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.json.convert.OtherUserJsonConverter;
import com.jaldavan.npf.sdk.user.OtherUser;

import java.util.List;

/**
 * Retrieves other users by their account ids and reports the results or the error to the caller's
 * RetrievingCallback.
 */
public class OtherUserRetriever {

    static {
        // Runs once on class load, before any instance exists.
        NativeBridge.initRepositoryFromNative(667);
    }

    private static final String TAG = "n";

    public native void retrieveOtherUsers(@NonNull List<String> npAccountIds, final OtherUser.RetrievingCallback callback);

    @NonNull
    private final NPFErrorFactory sdkContext;

    private final OtherUserJsonConverter userRequestQueue = new OtherUserJsonConverter();
    private final NaIdClient sdkSettings = NaIdClient.Companion.getInstance();

    public OtherUserRetriever(@NonNull NPFErrorFactory sdkContext) {
        this.sdkContext = sdkContext;
    }
}
