/*
 * Process-wide holder, created lazily through the Holder idiom, for the application context,
 * Config, Preference and an optional callback block. setUp fills it and must come before the
 * getters, which return null before setUp or after tearDown despite their annotations;
 * isInitialized tests only the context. Calling setUp again builds new Config and Preference
 * objects and drops the debug metadata and sandbox flag that they hold in memory.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

public class Component {

    @Nullable
    private Context mContext;
    @Nullable
    private Config mConfig;
    @Nullable
    private Preference mPreference;
    @Nullable
    private CallbackBlock mCallbackBlock;

    public static Component getInstance() {
        return Holder.sInstance;
    }

    public static void setUp(Context context) {
        Component component = getInstance();
        // Keeps the application context, so a passed Activity is not held after it ends.
        component.mContext = context.getApplicationContext();
        component.mConfig = new Config(component.mContext);
        component.mPreference = new Preference(component.mContext);
    }

    public static void tearDown() {
        Component component = getInstance();
        component.mContext = null;
        component.mConfig = null;
        component.mPreference = null;
        component.mCallbackBlock = null;
    }

    public static boolean isInitialized() {
        return getInstance().mContext != null;
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    @Nullable
    public CallbackBlock getCallbackBlock() {
        return mCallbackBlock;
    }

    @NonNull
    public Config getConfig() {
        return mConfig;
    }

    @NonNull
    public Preference getPreference() {
        return mPreference;
    }

    public void setCallbackBlock(CallbackBlock callbackBlock) {
        mCallbackBlock = callbackBlock;
    }

    private Component() {}

    private static class Holder {
        private static final Component sInstance = new Component();
    }

    static {
        NativeBridge.classes2ab0(56);
    }
}
