package com.jaldavan.npf.sdk.internal.impl;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.json.convert.JSONUtil;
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

    private static final String PREFERENCES = "npf.push";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";

    /**
     * Sends the token to the game's server; once it is taken, it is kept as the device token.
     */
    public void registerDeviceToken(@NonNull final String token, @NonNull final PushNotificationChannel.RegisterDeviceTokenCallback callback) {
        new SocialApiClient(errorFactory).send("PUT", "/push/token", JSONUtil.create(KEY_DEVICE_TOKEN, token),
                new DeviceTokenRegisterCallback(this, token, callback));
    }

    /**
     * The kept device token, or, when none is kept, the one that the game's server has.
     */
    public void getDeviceToken(@NonNull final PushNotificationChannel.GetDeviceTokenCallback callback) {
        if (deviceToken == null) {
            deviceToken = readDeviceToken();
        }
        if (deviceToken != null) {
            callback.onComplete(deviceToken, null);
            return;
        }
        new SocialApiClient(errorFactory).send("GET", "/push/token", null, new DeviceTokenFetchCallback(this, callback));
    }

    /**
     * Forgets the kept device token.
     */
    public void clear() {
        deviceToken = null;
        preferences().edit().remove(KEY_DEVICE_TOKEN).apply();
    }

    private static String readDeviceToken() {
        return preferences().getString(KEY_DEVICE_TOKEN, null);
    }

    private static SharedPreferences preferences() {
        return NaIdClient.INSTANCE.getClient().getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Keeps token as the device token, in memory and in the app's storage.
     */
    void storeDeviceToken(@NonNull String token) {
        deviceToken = token;
        preferences().edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    @NonNull
    private final NPFErrorFactory errorFactory;

    private final NaIdClient registry = NaIdClient.Companion.getInstance();

    public PushTokenManager(@NonNull final NPFErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
    }

    /**
     * Null until a token is stored, so readers must handle the null case.
     */
    @Nullable
    private String deviceToken;
}
