package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.notification.PushNotificationChannel;

/**
 * Registers and fetches the push device token. The constructor never assigns deviceToken, so it
 * starts null.
 */
public class PushTokenManager {

    static {
        NativeBridge.initRepositoryFromNative(669);
    }

    private static final String TAG = "o";

    public native void registerDeviceToken(@NonNull final String token, @NonNull final PushNotificationChannel.RegisterDeviceTokenCallback callback);
    public native void getDeviceToken(@NonNull final PushNotificationChannel.GetDeviceTokenCallback callback);

    public native void clear();
    private static native String readDeviceToken();

    @NonNull
    private final NPFErrorFactory sdkContext;

    private final NaIdClient sdkSettings = NaIdClient.Companion.getInstance();

    public PushTokenManager(@NonNull final NPFErrorFactory sdkContext) {
        this.sdkContext = sdkContext;
    }

    /**
     * Null until a token is stored, so readers must handle the null case.
     */
    @Nullable
    private String deviceToken;
}
